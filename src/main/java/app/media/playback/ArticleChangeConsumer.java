/*
 * Reacts to each article change by publishing the event, the current section and a date-based
 * title into the media view model's live data. It reads section positions from the presenter it
 * was built with and reaches the view model through the content-load consumer, so both must be set
 * before events arrive. The view model's last section index is shared state that limits section
 * updates to real section changes.
 */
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

public final class ArticleChangeConsumer<T> implements Consumer<ArticleChangedEvent> {
    public final ArticlePresenter presenter;
    public final ContentLoadConsumer loadConsumer;

    public ArticleChangeConsumer(ArticlePresenter articlePresenter, ContentLoadConsumer contentLoadConsumer) {
        this.presenter = articlePresenter;
        this.loadConsumer = contentLoadConsumer;
    }

    @Override
    public void accept(ArticleChangedEvent articleChangedEvent) {
        String title;
        String sectionTitle;
        this.loadConsumer.viewModel.stateMutable.setValue(articleChangedEvent);
        // The section is republished only when the presenter's index differs from the one last
        // pushed and lies inside the sections list; with 3 sections and index 3 the bounds check
        // skips the update and the remembered index stays as it was.
        if (this.loadConsumer.viewModel.lastSectionIndex != this.presenter.getSectionIndex() && this.presenter.getSections() != null
                && this.presenter.getSectionIndex() >= 0 && this.presenter.getSectionIndex() < this.presenter.getSections().size()) {
            this.loadConsumer.viewModel.sectionMutable.setValue(this.presenter.getSections().get(this.presenter.getSectionIndex()));
            this.loadConsumer.viewModel.lastSectionIndex = this.presenter.getSectionIndex();
        }
        MutableLiveData<String> titleLiveData = this.loadConsumer.viewModel.titleMutable;
        Objects.requireNonNull(articleChangedEvent, "articleChanged");
        ArticlePresenter articlePresenter = this.presenter;
        // The issue date is formatted with a pattern from string resources in the device locale,
        // and it starts every title.
        String format = new SimpleDateFormat(this.loadConsumer.viewModel.serviceManager.context.getString(R.string.date_format_1), Locale.getDefault()).format(articleChangedEvent.article.issueDate);
        boolean hasSection = false;
        // A missing list or an index outside it leaves hasSection false, so the title falls back
        // to the date alone.
        try {
            List<ArticleSection> sections = articlePresenter.getSections();
            if ((sections != null ? sections.get(articlePresenter.getSectionIndex()) : null) != null) {
                hasSection = true;
            }
        } catch (Exception unused) {
        }
        if (hasSection) {
            // The article's subtitle takes precedence over the section title, so a date of "3 May"
            // and a subtitle of "Opinion" give "3 May · Opinion".
            String articleSectionTitle = articleChangedEvent.article.subtitle;
            if (articleSectionTitle != null) {
                sectionTitle = articleSectionTitle;
            } else {
                sectionTitle = articlePresenter.getSections().get(articlePresenter.getSectionIndex()).title;
            }
            title = String.format("%s · %s", format, sectionTitle);
        } else {
            title = String.format("%s", format);
        }
        titleLiveData.setValue(title);
    }
}
