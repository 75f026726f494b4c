/*
 * Plain bean holding a user name and password as strings, with a no-argument constructor and no
 * validation of either value.
 */
package com.ralvoza.shuttle_transfer.models;

public class UserOptions {
    private String Password;
    private String UserName;

    public UserOptions() {}

    public void setUserName(String userName) {
        this.UserName = userName;
    }

    public String getUserName() {
        return UserName;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }
}
