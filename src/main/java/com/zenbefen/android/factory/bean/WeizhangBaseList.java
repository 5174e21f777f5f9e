package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * The answer of the violation lookup service: error_code "0" on success, response the service's message, result the data.
 */
public class WeizhangBaseList<T> implements Serializable {
    /**
     * error_code is text: test success with "0".equals(error_code), which also copes with null.
     */
    private String error_code;
    private String response;
    /**
     * T must be serializable as well, or serializing this answer fails.
     */
    private T result;

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
