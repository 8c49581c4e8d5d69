/*
 * Generic holder for an auth API reply: a payload of type T, a list of AuthApiError entries and a
 * status string, with a no-argument constructor and plain accessors. Each field stays null until
 * set.
 */
package com.os.soft.lztapp.core.model.http.response;

import com.os.soft.lztapp.bean.AuthApiError;

import java.util.List;

public class AuthApiBaseResponse<T> {

    private T data;

    private List<AuthApiError> errors;

    private String status;

    public AuthApiBaseResponse() {
    }


    public T getData() {
        return data;
    }

    public List<AuthApiError> getErrors() {
        return errors;
    }

    public String getStatus() {
        return status;
    }




    public void setData(T data) {
        this.data = data;
    }

    public void setErrors(List<AuthApiError> errors) {
        this.errors = errors;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
