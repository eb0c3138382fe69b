/*
 * Immutable wrapper around one PushRequestClient, fixed when constructed and read through its
 * public field.
 */
package app.purchase.xml;

import j.a.a.a.config.PushRequestClient;

public final class PurchaseRequestHolder {
    public final PushRequestClient requestHelper;

    public PurchaseRequestHolder(PushRequestClient pushRequestClient) {
        this.requestHelper = pushRequestClient;
    }
}
