/*
 * View holder for one opinion row. It looks up its title, count, agree button and divider views
 * once in the constructor. bind then fills those views from an Opinion and stores that opinion as
 * the holder's current one, which OpinionBinder's click handling reads.
 */
package app.opinion.ui;

import android.content.res.Resources.Theme;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.view.ButtonEx;

import app.di.AppContainer;

public class OpinionViewHolder extends RecyclerView.ViewHolder {

    private static final int DEFAULT_BUTTON_BACK_COLOR = Color.parseColor("#adadad");

    public Opinion opinion;
    public ButtonEx agreeButton;
    public final TextView titleView;
    public final TextView countView;
    public View dividerView;

    public OpinionViewHolder(View view) {
        super(view);
        this.agreeButton = view.findViewById(R.id.agree);
        this.titleView = view.findViewById(R.id.title);
        this.countView = view.findViewById(R.id.count);
        this.dividerView = view.findViewById(R.id.divider);

        TypedValue typedValue = new TypedValue();
        Theme theme = view.getContext().getTheme();
        theme.resolveAttribute(R.attr.colorPrimary, typedValue, true);

    }

    public void bind(Opinion opinion) {
        this.opinion = opinion;
        titleView.setText(opinion.text);
        // The gray suffix appears only for a positive visible count. For example, a count of 3
        // appends " (+3)" after the text, while zero leaves the title as the plain text.
        if (opinion.visibleFollowersCount > 0) {
            SpannableString str1= new SpannableString(String.format(" (+%d)", opinion.visibleFollowersCount));
            str1.setSpan(new ForegroundColorSpan(Color.GRAY),0,str1.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.append(str1);
        }
        // The label string comes from the application context held by AppContainer, so
        // AppContainer must be initialised before any bind.
        countView.setText(String.valueOf(opinion.followersCount) + " " + AppContainer.getInstance().appContext.getString(R.string.supporters));
        // The button's label and its state flag both follow followedByCurrentUser: "supporting"
        // when it is true, "support now" when it is false.
        agreeButton.setState(opinion.followedByCurrentUser ? (R.string.supporting) : (R.string.support_now), 0, opinion.followedByCurrentUser);
    }
}
