// Stand-in for the Google Play in-app billing helper's result (a billing service, not rebuilt
// here): the store's response code, 0 when paid, and its message.
package com.common.util;

public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isFailure() {
        return response != 0;
    }
}
