/*
 * A dialog view that shows article text so the user can select and copy it.
 */
package com.evsanor.pressreader.android.reading.nativeflow.dialog;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.elpaisandroid.R;


/**
 * Shows article text with a back action and a select-all action; back asks the host to dismiss
 * the dialog.
 */
public class CopyArticleView extends LinearLayout {

    public CopyArticleView(Context context, final DialogHost dialogHost) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.article_copy_layout, this, true);
        // Kept in the public contentView field so the caller can set the text to copy.
        contentView = (TextView)findViewById(R.id.content);

        findViewById(R.id.dialog_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogHost.dismissDialog();
            }
        });

        findViewById(R.id.select_all).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast needs the text to be stored as a Spannable. The selection is applied
                // first, then a long click is fired so the view can offer its copy actions over
                // that selection.
                Spannable s = (Spannable)contentView.getText();
                Selection.selectAll(s);
                contentView.performLongClick();
            }
        });
    }

    public TextView contentView;

    public interface DialogHost {
        void dismissDialog();
    }
}
