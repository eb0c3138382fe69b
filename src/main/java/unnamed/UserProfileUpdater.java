/*
 * Holds one deferred Braze profile update. On invoke, the kind copies one field onto the
 * consumer's AppboyUser and returns Unit: first name (0), last name (1), email (2), the email
 * subscription from the promotional flag (3), or the push subscription from a BooleanRef (4).
 */
package unnamed;

import kotlin.Unit;
import com.appboy.AppboyUser;
import com.appboy.enums.NotificationSubscriptionType;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.analytics.BrazeAnalytics;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Ref;

public final class UserProfileUpdater extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Object ref;
    public final Object capturedValue;
    public final Object target;
    public final Object capturedExtra;

    public UserProfileUpdater(int kind, Object obj, Object obj2, Object obj3, Object obj4) {
        super(0);
        this.kind = kind;
        this.ref = obj;
        this.capturedValue = obj2;
        this.target = obj3;
        this.capturedExtra = obj4;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // How ref is cast depends on the kind: a UserInfo for kinds 0 to 3 and a Ref.BooleanRef
        // for kind 4. A mismatched pair fails with a ClassCastException only when invoked.
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                ((BrazeAnalytics.UserInfoConsumer) this.target).user.setLastName(((UserInfo) this.ref).lastName);
                return Unit.INSTANCE;
            } else if (i == 2) {
                ((BrazeAnalytics.UserInfoConsumer) this.target).user.setEmail(((UserInfo) this.ref).email);
                return Unit.INSTANCE;
            } else if (i == 3) {
                AppboyUser user = ((BrazeAnalytics.UserInfoConsumer) this.target).user;
                boolean z = ((UserInfo) this.ref).enablePromotional;
                NotificationSubscriptionType notificationSubscriptionType;
                // A promotional flag of true maps to OPTED_IN, and false maps to UNSUBSCRIBED.
                if (z) {
                    notificationSubscriptionType = NotificationSubscriptionType.OPTED_IN;
                } else if (!z) {
                    notificationSubscriptionType = NotificationSubscriptionType.UNSUBSCRIBED;
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                user.setEmailNotificationSubscriptionType(notificationSubscriptionType);
                return Unit.INSTANCE;
            } else if (i == 4) {
                ((BrazeAnalytics.UserInfoConsumer) this.target).user.setPushNotificationSubscriptionType(((Ref.BooleanRef) this.ref).element ? NotificationSubscriptionType.SUBSCRIBED : NotificationSubscriptionType.UNSUBSCRIBED);
                return Unit.INSTANCE;
            } else {
                // Kinds other than 0 to 4 throw a NullPointerException.
                throw null;
            }
        } else {
            ((BrazeAnalytics.UserInfoConsumer) this.target).user.setFirstName(((UserInfo) this.ref).firstName);
            return Unit.INSTANCE;
        }
    }
}
