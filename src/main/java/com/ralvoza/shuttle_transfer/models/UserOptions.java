package com.ralvoza.shuttle_transfer.models;

public class UserOptions {
    private String Password;
    private String UserName;

    public UserOptions() {}

    public void setDisplayName(String DisplayName) {
        this.UserName = DisplayName;
    }

    public String getDisplayName() {
        return UserName;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }
}
