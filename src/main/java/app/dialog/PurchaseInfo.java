/*
 * A plain data holder for a purchase's currency, title, price and code.
 */
package app.dialog;

public class PurchaseInfo {

    public String currency;
    public String title;
    public String price;
    public String code;

}
