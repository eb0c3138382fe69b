package com.evsanor.pressreader.android.viewcontroller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bluelinelabs.conductor.Controller;

/**
 * The empty root of a reader's dialog container: dialogs are pushed over it, and with none open
 * it shows nothing.
 */
public class DialogRootViewController extends Controller {

    @NonNull
    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container,
                                @Nullable Bundle savedViewState) {
        return new FrameLayout(container.getContext());
    }
}
