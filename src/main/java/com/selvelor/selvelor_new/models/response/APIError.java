package com.selvelor.selvelor_new.models.response;

/**
 * The error body the event server sends with a failed (non-2xx) response.
 */
public class APIError {
    private int StatusCode;
    private String Message;

    public APIError() {
    }

    public APIError(int statusCode, String message) {
        StatusCode = statusCode;
        Message = message;
    }

    public int getStatusCode() {
        return StatusCode;
    }

    public String message() {
        return Message;
    }
}
