package app.opinion.ui;

import android.view.View;

import com.evsanor.pressreader.android.opinion.CreateOpinionView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddOpinionView;

public class PostOpinionClickListener implements View.OnClickListener {
    public final AddOpinionView addOpinionView;

    /**
     * The opinion view argument is accepted but not stored; only the add-opinion view is kept.
     */
    public PostOpinionClickListener(CreateOpinionView opinionView, AddOpinionView addOpinionView) {
        this.addOpinionView = addOpinionView;
    }

    @Override
    public void onClick(View v) {
        // Always opens the add-opinion view with an empty initial text.
        addOpinionView.show("");
    }
}
