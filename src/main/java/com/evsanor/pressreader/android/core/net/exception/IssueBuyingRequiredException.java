package com.evsanor.pressreader.android.core.net.exception;

/**
 * The issue must be bought before it can be opened.
 */
public class IssueBuyingRequiredException extends Exception {
}
