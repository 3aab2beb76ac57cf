/*
 * Reply holding a single boolean, ResponseCode, read through isResponseCode.
 */
package com.selvelor.selvelor_new.models.response;

public class AddOrRemoveStarredModel {
    private boolean ResponseCode;

    public boolean isResponseCode() {
        return ResponseCode;
    }
}
