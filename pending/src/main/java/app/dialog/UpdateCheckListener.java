package app.dialog;

public final class UpdateCheckListener<ResultT> implements j.g.a.g.a.h.b {
    public final InAppUpdater owner;

    @Override
    public void onSuccess(Object result) {
        j.g.a.g.a.a.a info = (j.g.a.g.a.a.a)result;
        // Type 0 (flexible) looks for state 11 to offer restart; type 1 (immediate) resumes only
        // when p() is 3.
        if (owner.updateType != 0) {
            if (owner.updateType != 1
                    || info.p() != 3) {
                return;
            }
            InAppUpdater.startUpdateFlow(owner, info, 1);
        } else if (info.l() == 11) {
            owner.showDownloadedSnackbar();
        }

    }

    public UpdateCheckListener(InAppUpdater owner) {
        this.owner = owner;
    }
}
