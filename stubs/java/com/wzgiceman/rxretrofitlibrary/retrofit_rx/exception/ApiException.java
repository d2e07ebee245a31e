/*
 * Stand-in for the RxRetrofit networking library, which no registry serves: a failed request, with
 * the code that the app tests and a message for the user.
 */
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception;

public class ApiException extends Exception {
    public static final int NETWORD_ERROR = 1;
    public static final int HTTP_ERROR = 2;
    public static final int UNKNOWN_ERROR = 4;
    public static final int UNKOWNHOST_ERROR = 6;

    private final int code;
    private final String displayMessage;

    public ApiException(Throwable cause, int code, String displayMessage) {
        super(displayMessage, cause);
        this.code = code;
        this.displayMessage = displayMessage;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }
}
