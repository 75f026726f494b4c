/*
 * Backend reply envelope with a typed Result payload added. Callers pass a TypeToken so that Gson
 * can resolve T.
 */
package com.ralvoza.shuttle_transfer.services;

public class ServiceResponse<T> extends BaseServiceResponse{
    public ServiceResponse(){

    }

    private T Result;

    public void setResult(T result) {
        Result = result;
    }

    public T getResult() {
        return Result;
    }

}
