/*
 * Keeps the first non-empty text seen for an element. TextUtils.isEmpty treats null and "" alike,
 * so an empty earlier value is still replaced.
 */
package app.issue.download;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import app.dialog.Holder;

public final class FirstValueSetter implements EndTextElementListener {
	public final Holder<String> holder;

	public FirstValueSetter(Holder<String> stringHolder) {
		this.holder = stringHolder;
	}

	@Override
	public final void end(String value) {
		Holder<String> holder = this.holder;
		if (TextUtils.isEmpty(holder.value)) {
			holder.value = value;
		}
	}
}
