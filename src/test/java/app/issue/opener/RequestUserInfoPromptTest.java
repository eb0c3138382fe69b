/*
 * Takes the request_user_info flag through its whole cycle. An AuthCallback success whose bundle
 * holds directive 1 sets the flag in the main preferences. An OpenNewspaperCallback result then
 * clears it and pushes a RequestUserInfoController inside the dialog router's top controller. The
 * test checks how the form's all-email box and its two checkboxes track each other, then closes
 * the prompt. A second result, with the flag already cleared, pushes nothing. The main looper is
 * idled after each result and after the close, before the backstack is read.
 */
package app.issue.opener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.CheckBox;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.accounts.registration.view.RequestUserInfoView;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.account.create.RequestUserInfoController;
import app.auth.AuthProvider;
import app.auth.provider.AuthCallback;
import app.catalog2.Issue;
import app.di.AppContainer;

/**
 * Ask for missing user info: a sign-in whose answer carries directive 1 sets the flag, and the next
 * completed issue order shows the prompt once.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestUserInfoPromptTest {

    /**
     * Returns the last entry of the router's backstack. An empty backstack would give index -1, so
     * the router must already hold a controller.
     */
    private static Controller top(Router router) {
        return router.getBackstack().get(router.getBackstackSize() - 1).controller();
    }

    @Test
    public void directiveFromSignInShowsThePromptOnceAfterAnOrder() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Bundle answer = new Bundle();
        answer.putString("directive", "1");
        // Both result callbacks are empty; only the effect of onSuccess on the settings is
        // checked.
        new AuthCallback(null, new AuthProvider.ResultCallback() {
            @Override
            public void onResult(String accessToken, boolean authAccount) {
            }

            @Override
            public void onMessage(String message) {
            }
        }, "key").onSuccess(answer);
        assertTrue(AppContainer.getInstance().getSettings().mainPrefs.getBoolean("request_user_info", false));

        OpenNewspaperCallback order = new OpenNewspaperCallback(new Issue(), new IssueOpener.OpenOptions(new NewspaperInfo()), main, new NewspaperInfo(), null);
        // Counted before the order's result, so the prompt's push shows as exactly one more entry.
        int before = main.dialogRouter.getBackstackSize();
        order.onResult(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppContainer.getInstance().getSettings().mainPrefs.getBoolean("request_user_info", false));
        assertEquals(before + 1, main.dialogRouter.getBackstackSize());
        // The prompt is not on the dialog router itself but on top of the first child router of
        // the newly pushed controller.
        Controller prompt = top(top(main.dialogRouter).getChildRouters().get(0));
        assertTrue(prompt instanceof RequestUserInfoController);

        // The one box for all email checks both kinds, and clearing both clears it.
        RequestUserInfoView form = ((RequestUserInfoController) prompt).userInfoView;
        CheckBox all = form.findViewById(R.id.user_email_communication);
        all.setChecked(true);
        assertTrue(form.promoCheckBox.isChecked() && form.newsDigestCheckBox.isChecked());
        form.promoCheckBox.setChecked(false);
        // The all box stays checked while either kind is still checked; only clearing both
        // unchecks it.
        assertTrue(all.isChecked());
        form.newsDigestCheckBox.setChecked(false);
        assertFalse(all.isChecked());

        form.findViewById(R.id.close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, main.dialogRouter.getBackstackSize());

        // The first result already cleared the flag, so this one shows nothing and the backstack
        // keeps its size.
        order.onResult(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, main.dialogRouter.getBackstackSize());
    }
}
