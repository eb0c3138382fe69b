/*
 * Mutable pair of a sku string and a token string.
 */
package app.billing;

public class PurchaseRecord {
    public String sku;
    public String token;

    public PurchaseRecord(String sku, String token) {
        this.sku = sku;
        this.token = token;
    }
}
