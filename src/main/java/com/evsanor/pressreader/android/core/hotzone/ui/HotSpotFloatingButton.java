/*
 * Floating action button that shows or hides a hot spot icon, tinted by the document store's
 * current hot spot status. Each constructor calls setup, which sets the click listener, stores
 * applyHotSpot as the status consumer and registers lifecycle callbacks with the application. On
 * attach, the button applies the current status at once and then subscribes for updates. On
 * detach, it disposes the subscription, asks the store to schedule a refresh and unregisters the
 * same callbacks.
 */
package com.evsanor.pressreader.android.core.hotzone.ui;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evsanor.elpaisandroid.R;

import app.di.AppContainer;
import app.settings2.AppSettings.AppMode;
import j.a.a.a.o1.hotspot.HotspotManager;
import j.a.a.a.o1.hotspot.HotspotStatus;
import app.android.common.core.feature.hotspot.ui.HotSpotClickListener;
import app.android.common.core.feature.hotspot.ui.HotSpotLifecycleCallbacks;
import app.view.util.AppUtils;

public class HotSpotFloatingButton extends FloatingActionButton {

    /**
     * Set in onAttachedToWindow and replaced only when it is null or already disposed, so repeated
     * attaches do not stack subscriptions.
     */
    public io.reactivex.disposables.Disposable subscription;
    public HotspotManager.StatusConsumer updateListener;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public HotSpotFloatingButton(Context context) {
        super(context);

        setup(context);
    }

    public HotSpotFloatingButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        setup(context);
    }

    public HotSpotFloatingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setup(context);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Applies the current status before subscribing, so the button is right even before the
        // first update arrives.
        applyHotSpot(AppContainer.getInstance().getDocumentStore().status);

        if (subscription == null || subscription.isDisposed()) {
            subscription = AppContainer.getInstance().getDocumentStore().subscribeToStatus(updateListener);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        subscription.dispose();
        AppContainer.getInstance().getDocumentStore().scheduleRefresh();

        ((Application) getContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);

        super.onDetachedFromWindow();
    }

    public final void setup(Context context) {
        setOnClickListener(new HotSpotClickListener(this));

        // Kept in a field so that every subscribe passes the same consumer instance.
        updateListener = this::applyHotSpot;

        // One instance per button. setup registers it with the application, and
        // onDetachedFromWindow unregisters this same object.
        lifecycleCallbacks = new HotSpotLifecycleCallbacks(this);

        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void applyHotSpot(HotspotStatus status) {
        AppMode appMode = AppContainer.getInstance().getSessionManager().appMode;
        // Any single condition hides the button: the hotspot feature flag is off, the app mode
        // hides hot spots, there is no status, the state is 0, or hot zones are disabled.
        boolean hide = !AppContainer.getInstance().getSessionManager().featureFlags.isHotspotsEnable() || appMode.hotspotHidden ||
                status == null ||
                status.state == 0 || !AppUtils.isHotzoneEnabled();

        if (!hide) {
            HotspotManager hotspotManager = AppContainer.getInstance().getDocumentStore();
            // Inactive is the fallback for every state other than 4 and 1, so for example state 2
            // keeps the inactive color.
            int color = hotspotManager.context.getResources().getColor(R.color.hotspot_inactive);
            int state = status.state;
            // state 4 is shown as restricted, state 1 as active
            if (state == 4) {
                color = hotspotManager.context.getResources().getColor(R.color.hotspot_restricted);
            } else if (state == 1) {
                color = hotspotManager.context.getResources().getColor(R.color.hotspot_active);
            }
            // mutate() comes before tinting so the tint changes only this drawable and not state
            // shared with other users of i_hotspot.
            Drawable drawable = androidx.core.graphics.drawable.DrawableCompat.wrap(hotspotManager.context.getResources().getDrawable(R.drawable.i_hotspot).mutate());
            drawable.setTint(color);

            setImageDrawable(drawable);
            show();
        } else {
            hide();
        }
    }
}
