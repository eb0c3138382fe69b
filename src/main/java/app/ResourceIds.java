package app;

import com.evsanor.elpaisandroid.R;

/**
 * Ids of the rows of the payment options screen (layout payment_options).
 */
public final class ResourceIds {
    public static final int featured_products = R.id.featured_products;
    public static final int product_pay_as_you_go = R.id.product_pay_as_you_go;
    public static final int product_compare_pans = R.id.product_compare_pans;
    public static final int product_find_access_layout = R.id.product_find_access_layout;
    public static final int product_footer = R.id.product_footer;

    private ResourceIds() {
    }
}
