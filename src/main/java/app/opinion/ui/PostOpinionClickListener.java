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
        // Posts the typed opinion with an empty article id, so it is tied to no article.
        addOpinionView.postOpinion("");
    }
}
