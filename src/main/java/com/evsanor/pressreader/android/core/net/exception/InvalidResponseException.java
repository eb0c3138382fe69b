package com.evsanor.pressreader.android.core.net.exception;

/**
 * The server's answer could not be used.
 */
public class InvalidResponseException extends Exception {
}
