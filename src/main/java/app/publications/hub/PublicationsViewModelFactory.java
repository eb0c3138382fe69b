/*
 * View-model factory that builds a BookBrowseViewModel whatever class is requested. It passes in
 * the stored application and a hub id that may be null, with the boolean flag set to false.
 */
package app.publications.hub;

import android.app.Application;

import app.books.genres.BookBrowseViewModel;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import java.util.Objects;

public final class PublicationsViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {
    public final Application application;
    public final Integer hubId;

    /**
     * The first application feeds the created model and the third goes to the parent factory; the
     * two need not be the same object.
     */
    public PublicationsViewModelFactory(Application application2, Integer num, Application application3) {
        super(application3);
        this.application = application2;
        this.hubId = num;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> cls) {
        Objects.requireNonNull(cls, "modelClass");
        Application application2 = this.application;
        Objects.requireNonNull(application2, "application");
        // The requested class is never compared, so a caller asking for another type only fails
        // when it uses the unchecked cast result.
        return (T) new BookBrowseViewModel(application2, this.hubId, false);
    }
}
