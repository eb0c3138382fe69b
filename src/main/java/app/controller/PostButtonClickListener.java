/*
 * Click listener for the post editor's publish button. It collects the title block and content
 * list from the fragment and stores them on the article presenter. An empty article is refused
 * with an alert dialog. Otherwise it shows progress and publishes the article to the sync
 * manager's default service. Completion goes to ArticleCompleteAction and errors to
 * ArticleErrorConsumer, both on the main thread, and the subscription joins the presenter's
 * disposables.
 */
package app.controller;

import android.view.View;

import androidx.core.util.Pair;
import androidx.appcompat.app.AlertDialog;

import app.article.load.ArticleCompleteAction;
import app.article.load.ArticleContract;
import app.article.load.ArticleErrorConsumer;
import app.article.load.ArticlePresenter;
import app.article.load.ArticleView;
import app.article.model.ArticleModel.TitleBlock;
import app.di.AppContainer;

import com.evsanor.elpaisandroid.R;

import java.util.List;

public final class PostButtonClickListener implements View.OnClickListener {
    public final CreatePostFragment activity;

    public PostButtonClickListener(CreatePostFragment createPostFragment) {
        this.activity = createPostFragment;
    }

    @Override
    public final void onClick(View view) {
        CreatePostFragment createPostFragment = this.activity;
        Pair collectPost = createPostFragment.collectContent();
        ArticleContract articleContract = createPostFragment.presenter;
        TitleBlock titleBlock = (TitleBlock) collectPost.first;
        List list = (List) collectPost.second;
        // The casts assume the presenter is an ArticlePresenter and its view is a
        // CreatePostFragment. Any other implementation throws ClassCastException.
        ArticlePresenter articlePresenter = (ArticlePresenter) articleContract;
        articlePresenter.setContent(titleBlock, list);
        // setContent runs first, so the emptiness check sees the content that was just collected.
        if (articlePresenter.article.isEmpty()) {
            ArticleView articleView = articlePresenter.view;
            String string = AppContainer.getInstance().appContext.getString(R.string.error_post_empty);
            CreatePostFragment createPostFragment2 = (CreatePostFragment) articleView;
            AlertDialog.Builder builder = new AlertDialog.Builder(createPostFragment2.getActivity());
            builder.setTitle(R.string.error_dialog_title);
            builder.setMessage(string);
            builder.show();
            return;
        }
        ((CreatePostFragment) articlePresenter.view).showProgress();
        articlePresenter.disposables.add(articlePresenter.repository.publishPost(AppContainer.getInstance().getSyncManager().getDefaultService(), articlePresenter.article).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ArticleCompleteAction(articlePresenter), new ArticleErrorConsumer(articlePresenter)));
    }
}
