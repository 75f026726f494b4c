/*
 * Common envelope of every backend reply, filled by Gson straight from the JSON body with the
 * capitalized field names as keys: a success flag, an error code and two messages. ServiceResponse
 * adds the typed result.
 */
package com.ralvoza.shuttle_transfer.services;

public class BaseServiceResponse {

    public BaseServiceResponse(){

    }

    /**
     * Defaults to false when the reply omits it, and ExecuteOfT logs any parsed reply whose flag
     * is false as a failed call.
     */
    private boolean Success;

    public void setSuccess(boolean success) {
        Success = success;
    }

    public boolean getSuccess() {
        return Success;
    }

    private int ErrorCode;

    public void setErrorCode(int errorCode) {
        ErrorCode = errorCode;
    }

    public int getErrorCode() {
        return ErrorCode;
    }

    private String Message;

    public void setMessage(String message) {
        Message = message;
    }

    public String getMessage() {
        return Message;
    }

    private String UserMessage;

    public String getUserMessage() {
        return UserMessage;
    }

    public void setUserMessage(String userMessage) {
        UserMessage = userMessage;
    }
}
