/*
 * Keeps only the status code of the forgotPasswordRequest reply.
 */
package com.selvelor.selvelor_new.models.response;

public class ForgotPasswordModel {
    private int StatusCode;

    public int getStatusCode() {
        return StatusCode;
    }
}
