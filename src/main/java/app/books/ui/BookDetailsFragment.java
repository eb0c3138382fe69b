/*
 * Reads the book out of the arguments once, when the controller is built. onCreateView then
 * inflates the layout and fills it from that field, using setText so each text view with no value
 * is hidden, and Glide to load the cover.
 */
package app.books.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.evsanor.elpaisandroid.R;

import java.util.ArrayList;
import java.util.List;

import app.books.Book;
import app.books.BookContributor;
import app.controller.BaseController;

/**
 * The book details screen: the book handed in under "ITEM_ID" with its cover, title, subtitle,
 * contributors and description. The toolbar's back button closes it.
 */
public class BookDetailsFragment extends BaseController {

    public Book book;

    public BookDetailsFragment(Bundle args) {
        super(args);
        // When the key is absent, getSerializable gives null, and onCreateView then shows only the
        // bare layout with its back button.
        this.book = (Book) args.getSerializable("ITEM_ID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        View view = inflater.inflate(R.layout.book_details, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        // The back navigation is set before the null check, so even a screen with no book can be
        // closed.
        toolbar.setNavigationOnClickListener(v -> finish());
        Book book = this.book;
        if (book == null) {
            return view;
        }
        toolbar.setTitle(book.title);
        setText(view.findViewById(R.id.book_title), book.title);
        setText(view.findViewById(R.id.book_subtitle), book.subtitle);
        setText(view.findViewById(R.id.book_description), book.description);
        List<String> names = new ArrayList<>();
        if (book.contributors != null) {
            for (BookContributor contributor : book.contributors) {
                // Contributors with no entity or an empty name are skipped. Names A and B join to
                // "A, B"; no names join to "", which setText then hides.
                if (contributor.entity != null && !TextUtils.isEmpty(contributor.entity.name)) {
                    names.add(contributor.entity.name);
                }
            }
        }
        setText(view.findViewById(R.id.book_authors), TextUtils.join(", ", names));
        ImageView cover = view.findViewById(R.id.book_cover);
        String url = book.getPreviewUrl();
        if (url != null) {
            Glide.with(cover).load(url).into(cover);
        } else {
            cover.setVisibility(View.GONE);
        }
        return view;
    }

    /** Shows the text, or hides the view when there is none. */
    private static void setText(TextView view, String text) {
        view.setText(text);
        // GONE rather than INVISIBLE, so a hidden field takes no space; TextUtils.isEmpty treats
        // null text as empty too.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
