package com.evsanor.pressreader.android.core.net.exception;

/**
 * An error status answered by the server: its code and message.
 */
public class ResponseException extends Exception {

    public final int code;

    public ResponseException(int code, String message) {
        super(message);
        this.code = code;
    }
}
