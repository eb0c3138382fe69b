package app.article.share;

import android.widget.TextView;

/**
 * This class has no members but the store-specific label set-up below.
 */
public final class EmptyHolder {

    /**
     * Huawei store builds label the card country "Country/Region". Nothing in this build marks it
     * as a Huawei store build, so the label keeps the text its layout gives it.
     */
    public void setupHuaweiCountryTextView(TextView countryLabel) {
    }
}
