package app.controller;

import app.article.load.ArticlePresenter;
import app.article.load.VideoBlockMapper;
import app.video.source.ResolveVideoTask;

/**
 * Resolves the entered video URL in the background, maps it to a video block, and adds it on the
 * main thread; failures show an error toast.
 */
public final class QueryConsumer implements s1.c.d0.e {
  public final CreatePostFragment fragment;

  public QueryConsumer(CreatePostFragment createPostFragment) {
    fragment = createPostFragment;
  }

  @Override
  public final void accept(Object obj) {
    CreatePostFragment createPostFragment = fragment;
    String str = (String) obj;
    ArticlePresenter articlePresenter = (ArticlePresenter) createPostFragment.presenter;
    new s1.c.e0.e.f.n<>(new ResolveVideoTask(str)).z(s1.c.i0.a.c).p(new VideoBlockMapper(articlePresenter)).z(s1.c.i0.a.c).q(s1.c.b0.a.a.a()).x(new ToolbarItemConsumer(createPostFragment), new ErrorToastConsumer(createPostFragment));
  }
}
