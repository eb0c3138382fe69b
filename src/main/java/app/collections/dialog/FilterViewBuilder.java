/*
 * Builds a searchable user list: a filter field above a RecyclerView that uses the builder's
 * adapter, which must be a CachedPagingAdapter. Text changes feed a PublishProcessor whose
 * debounced output reaches SearchQueryConsumer, and the progress view serves as the adapter's
 * paging footer.
 */
package app.collections.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.di.AppContainer;
import j.a.a.a.p2.paging.CachedPagingAdapter;

import com.evsanor.elpaisandroid.R;

import java.util.concurrent.TimeUnit;

public class FilterViewBuilder extends UserListDialogBuilder {
  public FilterViewBuilder(Context context) {
    super(context);
  }

  @Override
  public View createRecyclerView() {

    LinearLayout root = new LinearLayout(context);
    root.setOrientation(LinearLayout.VERTICAL);

    final View container = LayoutInflater.from(context).inflate(R.layout.filter_edit_text, null);
    InputMethodManager imm = (InputMethodManager) AppContainer.getInstance().appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
    View cancel;
    final EditText filter = (EditText) container.findViewById(R.id.filter);
    final View filterIcon = container.findViewById(R.id.filter_icon);
    final View progress = container.findViewById(R.id.progress);
    cancel = container.findViewById(R.id.cancel);

    root.addView(container);

    RecyclerView list;
    list = new RecyclerView(context);
    list.setLayoutManager(new LinearLayoutManager(context));
    list.setAdapter(adapter);

    root.addView(list);

    // The cast fails unless the inherited adapter is a CachedPagingAdapter.
    CachedPagingAdapter cachedAdapter = (CachedPagingAdapter) list.getAdapter();

    // The same progress view that typing reveals is also the paging footer.
    cachedAdapter.footer = new ViewProvider(progress);

    final io.reactivex.processors.PublishProcessor<String> queries = io.reactivex.processors.PublishProcessor.create();
    // Only the latest text after a 500 ms pause is searched; for example, typing "abc" quickly
    // sends one query, "abc".
    queries.onBackpressureLatest()
            .debounce(500L, TimeUnit.MILLISECONDS)
            .subscribe(new SearchQueryConsumer(cachedAdapter));

    filter.setOnFocusChangeListener(new ClearHintFocusListener(filterIcon, filter));

    // The cancel view's action is handled by SearchClearListener.
    cancel.setOnClickListener(new SearchClearListener(imm, filter));

    filter.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Cancel shows only while there is text, while progress shows on every change until the
        // search settles.
        cancel.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        progress.setVisibility(View.VISIBLE);

        queries.onNext(filter.getText().toString());
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    return root;
  }
}
