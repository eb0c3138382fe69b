package app.media.playback;

import java.util.Objects;

import com.evsanor.elpaisandroid.R;

import app.article.events.ArticleChangedEvent;
import app.article.model2.ArticleSection;
import app.flow.article.ArticlePresenter;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.functions.Consumer;

/**
 * On each article change, publishes the article, the current section when it changed, and a
 * date-and-section subtitle.
 */
public final class ArticleChangeConsumer<T> implements Consumer<ArticleChangedEvent> {
    public final ArticlePresenter presenter;
    public final ContentLoadConsumer loadConsumer;

    public ArticleChangeConsumer(ArticlePresenter articlePresenter, ContentLoadConsumer contentLoadConsumer) {
        this.presenter = articlePresenter;
        this.loadConsumer = contentLoadConsumer;
    }

    @Override
    public void accept(ArticleChangedEvent articleChangedEvent) {
        String str;
        String str2;
        ArticleChangedEvent articleChangedEvent2 = articleChangedEvent;
        this.loadConsumer.viewModel.stateMutable.setValue(articleChangedEvent2);
        // The section is re-published only when the index differs from the last one sent, which
        // avoids duplicate emissions for articles in the same section.
        if (this.loadConsumer.viewModel.lastSectionIndex != this.presenter.getSectionIndex() && this.presenter.getSections() != null
                && this.presenter.getSectionIndex() >= 0 && this.presenter.getSectionIndex() < this.presenter.getSections().size()) {
            this.loadConsumer.viewModel.sectionMutable.setValue(this.presenter.getSections().get(this.presenter.getSectionIndex()));
            this.loadConsumer.viewModel.lastSectionIndex = this.presenter.getSectionIndex();
        }
        MutableLiveData<String> pVar = this.loadConsumer.viewModel.titleMutable;
        Objects.requireNonNull(articleChangedEvent2, "articleChanged");
        ArticlePresenter articlePresenter = this.presenter;
        // The date pattern comes from a string resource and uses the device locale.
        String format = new SimpleDateFormat(this.loadConsumer.viewModel.serviceManager.context.getString(R.string.date_format_1), Locale.getDefault()).format(articleChangedEvent2.article.issueDate);
        boolean z = false;
        // Any failure while looking up the section, such as an index out of range, just falls back
        // to a date-only subtitle.
        try {
            List<ArticleSection> sections = articlePresenter.getSections();
            if ((sections != null ? sections.get(articlePresenter.getSectionIndex()) : null) != null) {
                z = true;
            }
        } catch (Exception unused) {
        }
        if (z) {
            // The article's own section title wins over the presenter's section title.
            String str3 = articleChangedEvent2.article.subtitle;
            if (str3 != null) {
                str2 = str3;
            } else {
                str2 = articlePresenter.getSections().get(articlePresenter.getSectionIndex()).title;
            }
            // For example, "date · Sports" is produced when a section is known, and the date alone
            // otherwise.
            str = String.format("%s · %s", format, str2);
        } else {
            str = String.format("%s", format);
        }
        pVar.setValue(str);
    }
}
