package com.evsanor.pressreader.android.registration;

/**
 * An order refused for its credit card: PurchaseCall marks the order's card as invalid when it
 * catches one.
 */
public class NotValidCCException extends RuntimeException {
}
