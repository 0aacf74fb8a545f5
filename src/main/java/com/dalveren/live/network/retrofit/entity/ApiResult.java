/*
 * A plain holder for a server answer: until its setters run, the code is 0, the message is empty
 * and the data is null.
 */
package com.dalveren.live.network.retrofit.entity;

/** A live server answer: its code (0 is success), its message and its data. */
public class ApiResult<T> {
    private int errorCode;
    private String errorMessage = "";
    private T data;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public T getData() {
        return data;
    }

    /**
     * The cast is erased at run time, so data of the wrong type fails only where `getData`'s
     * result is used as `T`.
     */
    @SuppressWarnings("unchecked")
    public void setData(Object data) {
        this.data = (T) data;
    }
}
