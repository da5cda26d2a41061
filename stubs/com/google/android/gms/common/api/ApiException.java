// Stand-in for Google Play services' ApiException: a failed call, its status code in the message.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
    }
}
