/*
 * Builds and edits a post as a vertical stack of views: a title field first, then text, image and
 * video items, each tagged with the content block it was built from. onCreateView wires the
 * toolbar buttons and shared listeners, creates the presenter if needed and calls loadPost.
 * loadPost fetches a new or existing post through the presenter, whose consumers receive the
 * result. A picked image is inserted after the focused item and uploaded while a progress bar is
 * shown. On detach, collectContent reads the views back into blocks for the presenter, and an
 * article not marked loaded is saved as a draft.
 */
package app.controller;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.article.load.ArticleContract;
import app.article.load.ArticlePresenter;
import app.article.load.ArticleSetConsumer;
import app.article.load.ArticleShowConsumer;
import app.article.load.ArticleView;
import app.article.load.ErrorArticleMapper;
import app.article.load.ErrorEmptyArticleMapper;
import app.article.load.ImageBlockMapper;
import app.article.model.Article;
import app.article.model.ArticleModel.ContentBlock;
import app.article.model.ArticleModel.TitleBlock;
import app.catalog.net.ApiRequest;
import app.catalog.net.ImageUploader;
import app.catalog.net.JsonModelMapper;
import app.catalog.net.LegacyJsonModelMapper;
import app.comments.ConfigLoader;
import app.comments.tasks.DraftParser;
import app.comments.tasks.ReadDraftTask;
import app.di.AppContainer;
import app.ui.SwipeTouchListener;
import j.a.a.a.p2.avatar.DisposableHolder;
import app.view.util.AppUtils;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CreatePostFragment extends BaseController implements ArticleView {
    public Toolbar toolbar;
    /**
     * Holds the post's views in display order; collectContent treats child 0 as the title field,
     * and populatePost always adds that field first.
     */
    public ViewGroup contentContainer;
    /**
     * Shared by every text field built here. Both listeners are set in onCreateView before
     * loadPost, so fields built from the loaded article receive them.
     */
    public TextView.OnEditorActionListener editorActionListener;
    public View.OnKeyListener keyListener;
    /**
     * Created on the first showProgress call and reused after that; it stays null until then.
     */
    public ProgressDialog progressDialog;
    /**
     * The same object is cast to ArticlePresenter in loadPost and onDetach, and to
     * DisposableHolder in onDestroy, so it must satisfy both casts.
     */
    public ArticleContract presenter;

    public CreatePostFragment(Bundle bundle) {
        super(bundle);
    }

    /**
     * Chooses the slide-out animation by direction: "right" gives the right slide, and any other
     * string gives the left one. The view is then taken out of the container.
     */
    public static void animateRemoveView(CreatePostFragment createPostFragment, View view, String str) {
        view.setAnimation(AnimationUtils.loadAnimation(view.getContext(),
                str.equals("right") ? R.anim.slide_right_out : R.anim.slide_left_out));
        view.animate();
        createPostFragment.contentContainer.removeView(view);
    }

    /**
     * Style 0 gets PostText and style 2 gets PostHeader; any other style leaves the field's
     * current appearance as it is.
     */
    public final void applyTextStyle(ContentBlock contentBlock, EditText editText) {
        int style = contentBlock.getStyle();
        if (style != 0) {
            if (style == 2) {
                editText.setTextAppearance(editText.getContext(), R.style.PostHeader);
            }
        } else {
            editText.setTextAppearance(editText.getContext(), R.style.PostText);
        }
    }

    /**
     * Rebuilds the container from scratch. An empty article gets a blank title and one blank text
     * item with the hint. Otherwise the title comes first, then one view per paragraph, chosen by
     * type. Blocks of an unknown type get no view, so collectContent later leaves them out. Every
     * block needs a non-null type, because a switch on a null string throws NullPointerException.
     */
    public void populatePost(Article article) {
        this.contentContainer.removeAllViews();
        if (article.isEmpty()) {
            this.contentContainer.addView(createTitleField(new TitleBlock()));
            ContentBlock textBlock = Article.createTextBlock();
            this.contentContainer.addView(createTextItem(textBlock, true));
        } else {
            this.contentContainer.addView(createTitleField(article.getContent().getTitle()));
            List<ContentBlock> blocks = article.getContent().getParagraphs();
            if (blocks != null && !blocks.isEmpty()) {
                for (ContentBlock contentBlock : blocks) {
                    String type = contentBlock.getType();
                    switch (type) {
                        case "text":
                        case "title":
                            this.contentContainer.addView(createTextItem(contentBlock, false));
                            break;
                        case "image":
                            this.contentContainer.addView(createImageItem(contentBlock));
                            break;
                        case "video":
                            this.contentContainer.addView(createVideoItem(contentBlock));
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Full-width, wrap-content field on a transparent background. It carries the shared
     * editor-action and key listeners, so these act the same way in every text field.
     */
    public final EditText createTextField() {
        EditText appCompatEditText = new AppCompatEditText(getActivity());
        appCompatEditText.setBackgroundResource(R.color.transparent);
        appCompatEditText.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        configureEditText(appCompatEditText);
        appCompatEditText.setOnKeyListener(this.keyListener);
        return appCompatEditText;
    }

    /**
     * Inflates the media layout, tags its root with the block for collectContent and
     * updateSelection, and fills the caption. When the block has an image id, it waits on the
     * config subject on the main thread and then hands the block and image view to
     * ImageLoadConsumer. With an empty id the picture is left to the caller, as onActivityResult
     * does with Glide.
     */
    public final View createImageItem(ContentBlock contentBlock) {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.create_post_image, this.contentContainer, false);
        inflate.setTag(R.id.toolbar_fmt_header, contentBlock);
        EditText editText = (EditText) inflate.findViewById(R.id.title);
        editText.setText(contentBlock.getCaption());
        configureEditText(editText);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.image);
        imageView.setContentDescription(getString(R.string.image_desc));
        if (!TextUtils.isEmpty(contentBlock.getImageId())) {
            ConfigLoader.getConfigSubject().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ImageLoadConsumer(this, contentBlock, imageView));
        }
        bindItemControls(inflate, imageView);
        return inflate;
    }

    /**
     * The hint is shown only when z is true; populatePost passes true just for the blank text item
     * of an empty article.
     */
    public final EditText createTextItem(ContentBlock contentBlock, boolean z) {
        EditText createTextField = createTextField();
        if (z) {
            createTextField.setHint(R.string.new_post_text_hint);
        }
        createTextField.setContentDescription(getResources().getString(R.string.new_post_text_desc));
        createTextField.setTag(R.id.toolbar_fmt_header, contentBlock);
        createTextField.setText(contentBlock.getText());
        applyTextStyle(contentBlock, createTextField);
        return createTextField;
    }

    /**
     * Large white title field (text colour -1 is opaque white). It uses the plain view tag rather
     * than the R.id.toolbar_fmt_header key, so the block lookups in updateSelection and
     * collectContent skip it, and collectContent reads it by position instead.
     */
    public final EditText createTitleField(TitleBlock titleBlock) {
        EditText createTextField = createTextField();
        createTextField.setTextAppearance(createTextField.getContext(), R.style.TextAppearance_AppCompat_Display1);
        createTextField.setTextColor(-1);
        createTextField.setHint(R.string.new_post_title_hint);
        createTextField.setContentDescription(getResources().getString(R.string.new_post_title_desc));
        createTextField.setTag(titleBlock);
        createTextField.setText(titleBlock.getText());
        return createTextField;
    }

    /**
     * Reuses the image layout, loads the block's thumbnail with Glide and makes the video marker
     * visible; the caption, tag and controls are set up as in createImageItem.
     */
    public final View createVideoItem(ContentBlock contentBlock) {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.create_post_image, this.contentContainer, false);
        inflate.setTag(R.id.toolbar_fmt_header, contentBlock);
        EditText editText = (EditText) inflate.findViewById(R.id.title);
        editText.setText(contentBlock.getCaption());
        configureEditText(editText);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.image);
        com.bumptech.glide.Glide.with(inflate.getContext()).load(contentBlock.getThumbnail()).into(imageView);
        inflate.findViewById(R.id.image_video).setVisibility(0);
        bindItemControls(inflate, imageView);
        return inflate;
    }

    /**
     * Reads the title (always the first child) and the content blocks back from the views.
     */
    public final androidx.core.util.Pair<TitleBlock, List<ContentBlock>> collectContent() {
        TitleBlock titleBlock = new TitleBlock();
        List<ContentBlock> arrayList = new ArrayList<>();
        for (int i = 0; i < this.contentContainer.getChildCount(); i++) {
            View childAt = this.contentContainer.getChildAt(i);
            // A fresh title block with style 1 and type "title" is built each time; the TitleBlock
            // set as the view's tag is not read.
            if (i == 0) {
                String text = ((EditText) childAt).getText().toString();
                titleBlock = new TitleBlock();
                titleBlock.setStyle(1);
                titleBlock.setType("title");
                titleBlock.setText(text);
            } else {
                // Views without a block tag are left out. Tagged blocks are updated in place, so
                // the objects the views hold change too. Example: for title, text and image views
                // the result is the new title block plus [text block, image block] in display
                // order.
                ContentBlock contentBlock = (ContentBlock) childAt.getTag(R.id.toolbar_fmt_header);
                if (contentBlock != null) {
                    String type = contentBlock.getType();
                    switch (type) {
                        case "text":
                        case "title":
                            // A text or title item is the EditText itself, while image and video
                            // items keep their caption in the child with id title.
                            contentBlock.setText(((EditText) childAt).getText().toString());
                            break;
                        case "image":
                            contentBlock.setCaption(((EditText) childAt.findViewById(R.id.title)).getText().toString());
                            break;
                        case "video":
                            contentBlock.setCaption(((EditText) childAt.findViewById(R.id.title)).getText().toString());
                            break;
                        default:
                            break;
                    }
                    arrayList.add(contentBlock);
                }
            }
        }
        return new androidx.core.util.Pair<>(titleBlock, arrayList);
    }

    /**
     * Input type 1 is plain text and IME option 5 is the Next action. With horizontal scrolling
     * off and up to 1000 lines, long text wraps rather than scrolling sideways.
     */
    public final void configureEditText(EditText editText) {
        editText.setInputType(1);
        editText.setImeOptions(5);
        editText.setMaxLines(1000);
        editText.setHorizontallyScrolling(false);
        editText.setOnEditorActionListener(this.editorActionListener);
    }

    /**
     * Does nothing before the first showProgress, because the dialog is only created there.
     */
    public void dismissProgress() {
        ProgressDialog progressDialog2 = this.progressDialog;
        if (progressDialog2 != null) {
            progressDialog2.dismiss();
        }
    }

    /**
     * The delete button removes the item at once. A swipe on the image removes it through
     * animateRemoveView, and a single tap makes it the only selected media item.
     */
    public final void bindItemControls(final View itemView, ImageView imageView) {
        itemView.findViewById(R.id.selection_delete_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreatePostFragment.this.contentContainer.removeView(itemView);
            }
        });
        imageView.setOnTouchListener(new SwipeTouchListener(getActivity()) {
            @Override
            public void onSwipeLeft() {
                CreatePostFragment.animateRemoveView(CreatePostFragment.this, itemView, "left");
            }

            @Override
            public void onSwipeRight() {
                CreatePostFragment.animateRemoveView(CreatePostFragment.this, itemView, "right");
            }

            @Override
            public void onSingleTap() {
                CreatePostFragment.this.updateSelection(itemView);
            }
        });
    }

    /**
     * Returns the position after the focused child; when that is the end, an empty text item is appended first.
     */
    public final int getInsertIndex() {
        View focusedChild = this.contentContainer.getFocusedChild();
        int childCount = this.contentContainer.getChildCount();
        if (focusedChild != null) {
            childCount = this.contentContainer.indexOfChild(focusedChild) + 1;
        }
        // Example: with title, text and image views (count 3) and the text focused, 2 is returned
        // and nothing is appended. With no child focused, 3 equals the count, so a blank text item
        // is appended and focused, and the 3 that comes back places the inserted view before that
        // new text item.
        if (childCount == this.contentContainer.getChildCount()) {
            EditText createTextItem = createTextItem(Article.createTextBlock(), false);
            this.contentContainer.addView(createTextItem);
            createTextItem.requestFocus();
        }
        return childCount;
    }

    /**
     * Without an article_id this starts a new post. Online, a POST to "posts" is mapped by
     * JsonModelMapper; offline, the stored draft is read and parsed. ErrorEmptyArticleMapper
     * handles errors, and ArticleSetConsumer receives the result on the main thread. With an id,
     * the post is fetched only when online; offline there is no request and no progress dialog.
     * Each subscription is added to the presenter's disposables, which onDestroy clears.
     */
    public final void loadPost() {
        String string = getArgs().getString("article_id");
        if (TextUtils.isEmpty(string)) {
            AppContainer.getInstance().preferencesStore.logNamedScreen(getActivity(), "/pressreader/post/create");
            ArticlePresenter articlePresenter = (ArticlePresenter) this.presenter;
            ((CreatePostFragment) articlePresenter.view).showProgress();
            io.reactivex.disposables.CompositeDisposable disposables = articlePresenter.disposables;
            Service service = AppContainer.getInstance().getSyncManager().getDefaultService();
            io.reactivex.Single request;
            if (AppUtils.isOnline()) {
                request = new ApiRequest(service, "posts").post().map(new JsonModelMapper());
            } else {
                ReadDraftTask readDraftTask = ReadDraftTask.INSTANCE;
                request = io.reactivex.Single.fromCallable(readDraftTask).map(DraftParser.INSTANCE);
            }
            disposables.add(request.onErrorReturn(ErrorEmptyArticleMapper.INSTANCE).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ArticleSetConsumer(articlePresenter)));
        } else {
            AppContainer.getInstance().preferencesStore.logNamedScreen(getActivity(), "/pressreader/post/edit");
            ArticlePresenter articlePresenter = (ArticlePresenter) this.presenter;
            if (AppUtils.isOnline()) {
                ((CreatePostFragment) articlePresenter.view).showProgress();
                io.reactivex.disposables.CompositeDisposable disposables = articlePresenter.disposables;
                Service service = AppContainer.getInstance().getSyncManager().getDefaultService();
                // The edit path maps with LegacyJsonModelMapper, handles errors with
                // ErrorArticleMapper and delivers to ArticleShowConsumer, unlike the create path.
                disposables.add(new ApiRequest(service, "posts/" + string).get().map(new LegacyJsonModelMapper())
                        .onErrorReturn(ErrorArticleMapper.INSTANCE).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ArticleShowConsumer(articlePresenter)));
            }
        }
    }

    /**
     * Only image and video items change state. The given view is selected and its selection
     * overlay is shown; every other media item is deselected and its overlay is hidden (visibility
     * 8, GONE). Text items are not touched.
     */
    public final void updateSelection(View view) {
        for (int i = 0; i < this.contentContainer.getChildCount(); i++) {
            View childAt = this.contentContainer.getChildAt(i);
            ContentBlock tag = (ContentBlock) childAt.getTag(R.id.toolbar_fmt_header);
            if (tag != null) {
                String type = tag.getType();
                if (type.equals("image") || type.equals("video")) {
                    if (view == childAt) {
                        childAt.setSelected(true);
                        childAt.findViewById(R.id.selection).setVisibility(0);
                    } else {
                        childAt.setSelected(false);
                        childAt.findViewById(R.id.selection).setVisibility(8);
                    }
                }
            }
        }
    }

    @Override
    public boolean handleBack() {
        finish();
        return true;
    }

    /**
     * The first call builds the dialog through the user profile's createProgressDialog and keeps
     * it. Later calls show it again only when it is not already showing, so repeated calls reuse
     * the one dialog.
     */
    public void showProgress() {
        ProgressDialog progressDialog2 = this.progressDialog;
        if (progressDialog2 == null) {
            this.progressDialog = AppContainer.getInstance().getUserProfile()
                    .createProgressDialog(getActivity(), "", getString(R.string.dlg_processing), true, true, null);
        } else if (!progressDialog2.isShowing()) {
            this.progressDialog.show();
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        // 10001: an image was picked for the post
        if (i != 10001 || intent == null || intent.getData() == null) {
            // Other request codes, and results without a data URI, fall through to the default
            // handling.
            super.onActivityResult(i, i2, intent);
            return;
        }
        Context activity = getActivity();
        try {
            // The new block starts with only its type set; the finished upload reaches
            // ImageLoadedConsumer along with this item view.
            ContentBlock contentBlock = new ContentBlock();
            contentBlock.setType("image");
            View createImageItem = createImageItem(contentBlock);
            com.bumptech.glide.Glide.with(activity).load(intent.getData()).into((ImageView) createImageItem.findViewById(R.id.image));
            // getInsertIndex may append a blank text item first, and in that case the image lands
            // just before it.
            int insertIndex = getInsertIndex();
            this.contentContainer.addView(createImageItem, insertIndex);
            ProgressBar progressBar = (ProgressBar) createImageItem.findViewById(R.id.progress);
            progressBar.setVisibility(0);
            // The same stream is given to the uploader and to both the success and error
            // consumers, together with the item view.
            InputStream openInputStream = activity.getContentResolver().openInputStream(intent.getData());
            ProgressBarUpdater progressBarUpdater = new ProgressBarUpdater(this, progressBar);
            // Uploads to "article-images" with type image/jpeg. Progress goes to
            // ProgressBarUpdater, and ImageBlockMapper maps the result before it is observed on
            // the main thread.
            ImageUploader.uploadImage(AppContainer.getInstance().getSyncManager().getDefaultService(), "article-images",
                    "image/jpeg", openInputStream, progressBarUpdater).map(ImageBlockMapper.INSTANCE)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ImageLoadedConsumer(openInputStream, createImageItem, progressBar),
                    new NetworkErrorConsumer(this, openInputStream, createImageItem, activity));
        } catch (FileNotFoundException e) {
            // Only openInputStream can throw this here. The message is shown in a short toast, and
            // the item added above stays in the container with its progress bar visible.
            Toast.makeText(activity, e.getMessage(), 0).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(View view) {
        super.onAttach(view);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.activity_create_post, viewGroup, false);
        Toolbar toolbar2 = (Toolbar) inflate.findViewById(R.id.toolbar);
        this.toolbar = toolbar2;
        toolbar2.setTitle(R.string.new_post);
        this.contentContainer = (ViewGroup) inflate.findViewById(R.id.content_container);
        this.editorActionListener = new EditorEnterListener(this);
        this.keyListener = new BackspaceKeyListener(this);
        inflate.findViewById(R.id.btn_post).setOnClickListener(new PostButtonClickListener(this));
        inflate.findViewById(R.id.back).setOnClickListener(new CreatePostFinishClickListener(this));
        inflate.findViewById(R.id.toolbar_fmt_header).setOnClickListener(new FormatToggleClickListener(this));
        inflate.findViewById(R.id.toolbar_add_image).setOnClickListener(new ImagePickClickListener(this));
        inflate.findViewById(R.id.toolbar_add_video).setOnClickListener(new SignInClickListener(this));
        if (this.presenter == null) {
            this.presenter = new ArticlePresenter(this);
        }
        loadPost();
        return inflate;
    }

    @Override
    public void onDestroy() {
        // Disposes the loads and draft saves that were added to the presenter's disposables.
        super.onDestroy();
        ((DisposableHolder) this.presenter).clear();
    }

    @Override
    public void onDetach(View view) {
        // The views are read back on every detach and passed to the presenter, so edits are kept
        // after the view goes away. A draft is saved only when the article is not marked loaded,
        // and onErrorComplete drops any save error.
        super.onDetach(view);
        androidx.core.util.Pair<TitleBlock, List<ContentBlock>> content = collectContent();
        ArticleContract articleContract = this.presenter;
        TitleBlock titleBlock = content.first;
        List<ContentBlock> blocks = content.second;
        ArticlePresenter articlePresenter = (ArticlePresenter) articleContract;
        articlePresenter.setContent(titleBlock, blocks);
        if (!articlePresenter.article.loaded) {
            articlePresenter.disposables.add(articlePresenter.repository
                    .saveDraft(AppContainer.getInstance().getSyncManager().getDefaultService(), articlePresenter.article)
                    .onErrorComplete().subscribe());
        }
    }
}
