package app.ixnotor.fragment;

import c1.v.c.k;

import o1.q.q;

public final class ProgressObserver<T> implements q {
    public final IxnotorFragment fragment;

    public ProgressObserver(IxnotorFragment ixnotorFragment) {
        this.fragment = ixnotorFragment;
    }

    @Override
    public void a(Object obj) {
        // Only an explicit TRUE shows progress; false or null both hide it.
        if (k.a((Boolean) obj, Boolean.TRUE)) {
            this.fragment.showProgressDialog(null);
        } else {
            this.fragment.hideProgressDialog();
        }
    }
}
