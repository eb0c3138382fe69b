package app.publications.hub;

import android.view.ViewGroup;

// controller change listener that ignores all change events
public final class EmptyControllerChangeHandler implements j.d.a.f.d {
    /**
     * Left empty on purpose, so any controller change is ignored.
     */
    @Override
    public void C(j.d.a.d toController, j.d.a.d fromController, boolean isPush, ViewGroup container, j.d.a.f changeHandler) {
    }

    @Override
    public void R(j.d.a.d toController, j.d.a.d fromController, boolean isPush, ViewGroup container, j.d.a.f changeHandler) {

    }
}
