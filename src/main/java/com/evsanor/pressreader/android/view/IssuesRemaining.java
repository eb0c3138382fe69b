/*
 * A LinearLayout whose content comes entirely from the issues_remaining layout resource, inflated
 * in the only constructor. Because that constructor takes an AttributeSet, the view is built from
 * XML or with explicit attributes.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.elpaisandroid.R;

public class IssuesRemaining extends LinearLayout {

    public IssuesRemaining(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Passing this as the root attaches the inflated views as children of this layout.
        LayoutInflater.from(context).inflate(R.layout.issues_remaining, this);

        View root = findViewById(R.id.issues_remaining_root);
        TextView text1 = (TextView) findViewById(R.id.txtIssuesRemaining1);
        TextView text2 = (TextView) findViewById(R.id.txtIssuesRemaining2);
        TextView text3 = (TextView) findViewById(R.id.txtIssuesRemaining3);
    }
}
