/*
 * Lets the user type an opinion, fetch matching suggested opinions and post the text for an
 * article. Keystrokes feed a debounced stream and a remaining-character counter, and also report
 * empty or non-empty state through an externally set Handler. loadSuggested and postOpinion build
 * requests against the default sync service and hand results to consumers on the main thread.
 * Detaching from the window hides the keyboard, clears tracked subscriptions and drops the
 * handler.
 */
package com.evsanor.pressreader.android.reading.nativeflow.comments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.elpaisandroid.R;

import app.bookmarks.collections.SuggestedOpinionsAdapter;
import app.feed.comments.OpinionErrorConsumer;
import app.feed.comments.OpinionPostedConsumer;
import app.feed.comments.OpinionsLoadedConsumer;
import app.feed.comments.ShowViewRunnable;
import app.feed.comments.StringResultConsumer;
import app.feed.comments.ToastErrorConsumer;
import app.catalog.net.ApiRequest;
import app.catalog.net.JsonObjectWrapMapper;
import app.catalog.net.NullableJsonMapper;
import app.di.AppContainer;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.processors.PublishProcessor;

public class AddOpinionView extends FrameLayout {
    public SuggestedOpinionsAdapter adapter;
    public EditText searchText;
    public Handler handler;
    public View progressView;
    public RecyclerView relatedOpinions;
    public TextView symbolsLeft;
    /**
     * This limit is used only for the remaining-characters label: with 30 characters typed, the
     * label shows 90.
     */
    public int maxSymbols = 120;
    public CompositeDisposable disposables = new CompositeDisposable();

    @SuppressLint({"SetTextI18n"})
    public AddOpinionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.opinion_add_view, this);
        this.searchText = (EditText) findViewById(R.id.opinion_search_text);
        this.progressView = findViewById(R.id.progress);
        this.relatedOpinions = (RecyclerView) findViewById(R.id.related_opinions);
        // 1 is vertical orientation, and false means the list is not reversed.
        this.relatedOpinions.setLayoutManager(new LinearLayoutManager(context, 1, false));
        this.symbolsLeft = (TextView) findViewById(R.id.opinion_symbols_left);
        // Receives the full text on every change; the pipeline below decides when a value is
        // passed on.
        PublishProcessor<String> textViewEventList = PublishProcessor.create();
        // Search suggestions after typing pauses
        this.disposables.add(textViewEventList.onBackpressureLatest().debounce(500L, TimeUnit.MILLISECONDS).subscribe(new StringResultConsumer(this)));
        this.symbolsLeft.setText(Integer.toString(this.maxSymbols));
        this.searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                textViewEventList.onNext(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
                AddOpinionView.this.symbolsLeft.setText(Integer.toString(AddOpinionView.this.maxSymbols - editable.length()));
                Handler handler = AddOpinionView.this.handler;
                if (handler != null) {
                    // Uses the same convention as the comment composer: 200002 for non-empty text
                    // and 200003 for empty text.
                    handler.sendEmptyMessage(editable.length() > 0 ? 200002 : 200003);
                }
            }
        });
    }

    public void postOpinion(String articleId) {
        // handler must already be set; message 200004 is sent before the request is built.
        this.handler.sendEmptyMessage(200004);
        String s = this.searchText.getText().toString();
        ApiRequest request = new ApiRequest(AppContainer.getInstance().getSyncManager().getDefaultService(), "Opinions/");
        // Both values are URI-encoded, so the text "a b" for article x1 gives
        // "text=a%20b&context[articleId]=x1".
        request.body = String.format(Locale.US, "text=%s&context[articleId]=%s", Uri.encode(s), Uri.encode(articleId));
        request.contentType = "application/x-www-form-urlencoded; charset=UTF-8";
        request.post().map(NullableJsonMapper.INSTANCE).observeOn(AndroidSchedulers.mainThread()).subscribe(new OpinionPostedConsumer(this), new OpinionErrorConsumer(this));
    }

    /**
     * Clears the opinion text, so the form shows no stale input.
     */
    public void reset() {
        this.searchText.setText("");
    }

    public void loadSuggested() {
        // Posting through the handler runs the runnable later on the handler's looper rather than
        // immediately.
        this.handler.post(new ShowViewRunnable(this));
        CompositeDisposable disposables = this.disposables;
        String s = this.searchText.getText().toString();
        ApiRequest request = new ApiRequest(AppContainer.getInstance().getSyncManager().getDefaultService(), "Opinions/suggested");
        // A null text is sent as an empty string; paging is fixed to the first 40 entries.
        request.uriBuilder.appendQueryParameter("text", s == null ? "" : s);
        request.uriBuilder.appendQueryParameter("skip", "0");
        request.uriBuilder.appendQueryParameter("take", "40");
        request.uriBuilder.appendQueryParameter("excludeMyOpinions", "false");
        request.uriBuilder.appendQueryParameter("orderby", "0");
        disposables.add(request.get().map(JsonObjectWrapMapper.INSTANCE).observeOn(AndroidSchedulers.mainThread()).subscribe(new OpinionsLoadedConsumer(this), new ToastErrorConsumer(this)));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        InputMethodManager inputMethodManager = (InputMethodManager) AppContainer.getInstance().appContext.getSystemService("input_method");
        inputMethodManager.hideSoftInputFromWindow(this.searchText.getWindowToken(), 0);
        // Clearing cancels the debounced text stream and any pending suggestion load; once handler
        // is null, the text watcher stops sending messages, and postOpinion or loadSuggested need
        // a new handler.
        this.disposables.clear();
        this.handler = null;
    }
}
