/*
 * Resolves a string with ResolveVideoTask on the io scheduler, then maps the result through
 * VideoBlockMapper with the fragment's presenter. On the main thread, the result goes to
 * ToolbarItemConsumer and failures go to ErrorToastConsumer.
 */
package app.controller;

import app.article.load.ArticlePresenter;
import app.article.load.VideoBlockMapper;
import app.video.source.ResolveVideoTask;

public final class QueryConsumer implements io.reactivex.functions.Consumer {
  public final CreatePostFragment fragment;

  public QueryConsumer(CreatePostFragment createPostFragment) {
    fragment = createPostFragment;
  }

  @Override
  public final void accept(Object obj) {
    CreatePostFragment createPostFragment = fragment;
    // The value must be a String and the presenter an ArticlePresenter, or the casts throw.
    String str = (String) obj;
    ArticlePresenter articlePresenter = (ArticlePresenter) createPostFragment.presenter;
    io.reactivex.Single.fromCallable(new ResolveVideoTask(str)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).map(new VideoBlockMapper(articlePresenter)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ToolbarItemConsumer(createPostFragment), new ErrorToastConsumer(createPostFragment));
  }
}
