/*
 * Checked exception that carries only a message string and no cause.
 */
package com.evsanor.pressreader.android.core.net;

public class AuthService$TokenRetrievalException extends Exception {

    public AuthService$TokenRetrievalException(String str) {
        super(str);
    }
}
