/*
 * Six subscription states, including Active, Canceled, PaymentDeclined and StoppedByAutoRenew.
 */
package app.catalog.subscription;

public enum SubscriptionStatus {
    Unknown,
    Active,
    Canceled,
    PaymentDeclined,
    Finished,
    StoppedByAutoRenew
}
