package app.fensator;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.core.Service;

public final class TrialBegunRunnable implements s1.c.d0.a {
    public final TrialDialogController controller;
    public final Service service;

    public TrialBegunRunnable(TrialDialogController trialDialogController, Service service) {
        this.controller = trialDialogController;
        this.service = service;
    }

    @Override
    public final void run() {
        TrialDialogController trialDialogController = this.controller;
        Service service = this.service;
        service.trialEligibility = new TrialEligibilityResponse();
        o1.b.c.j_2.a builder = new o1.b.c.j_2.a(trialDialogController.getDialogContext(), R.style.Theme_Pressreader_Info_Dialog_Alert);
        builder.i(R.string.pressreader_7day_trial_2018_BegunTitle);
        builder.b(R.string.pressreader_7day_trial_2018_BegunBody);
        builder.f(R.string.btn_ok, new TrialSuccessClickListener(trialDialogController));
        BegunDismissListener dismissListener = new BegunDismissListener(trialDialogController);
        builder.a.o = dismissListener;
        builder.k();
    }
}
