/*
 * Parses an onboarding feed entry from JSON into a token and a status, and reports view type 14
 * with an identity-hash item id.
 */
package app.feed.item.model

import app.view.util.AppUtils
import com.google.gson.JsonObject

class OnboardingItem(json: JsonObject) : FeedItem {
	@JvmField var onboardingStatus = OnboardingStatus.NotCompleted
	@JvmField
	var token: String?

	init {
		token = AppUtils.getString(json, "token")
		var s = AppUtils.getInt(json, "data.onboardingStatus")
		// Codes outside 0..2 fall back to 0, NotCompleted, because the code indexes the enum by
		// ordinal.
		if (s < 0 || s > 2)
			s = 0
		onboardingStatus = OnboardingStatus.values()[s]
	}

	override fun getToken(): String? {
		return token
	}

	override fun getItemId(): Long {
		return hashCode().toLong()
	}

	override fun getViewType(): Int {
		return 14
	}

	enum class OnboardingStatus {
		NotCompleted, Completed, Canceled
	}
}
