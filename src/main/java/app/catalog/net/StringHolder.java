/*
 * Mutable string wrapper. toString gives the value, or Object's default class-and-hash text when
 * the value is null or empty.
 */
package app.catalog.net;

import android.text.TextUtils;

public class StringHolder {
    public String value;

    public StringHolder(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        String str = TextUtils.isEmpty(this.value) ? super.toString() : this.value;
        return str;
    }
}
