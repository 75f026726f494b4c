/*
 * Read-only wrapper around a nested ServerLocationResponseDto and a boolean; with no setters here,
 * the fields keep null and false unless filled from outside these methods.
 */
package com.ralvoza.shuttle_transfer.models;

public class ServerEncodedLocationResponseDto {
    private ServerLocationResponseDto O;
    private boolean S;

    public boolean getShouldSync() {
        return S;
    }

    public ServerLocationResponseDto getResponseDto() {
        return O;
    }
}
