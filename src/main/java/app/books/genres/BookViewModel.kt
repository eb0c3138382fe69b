/*
 * Exposes one Book to observers by seeding bookData with the constructor's book, and clears its
 * disposable container when the ViewModel is cleared.
 */
package app.books.genres

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.books.Book
import io.reactivex.disposables.CompositeDisposable

internal class BookViewModel(application: Application, val book: Book): AndroidViewModel(application) {

    val bookData = MutableLiveData<Book>()
    private val disposables = CompositeDisposable()

    init {
        bookData.value = book
    }

    override fun onCleared() {
        disposables.clear()
    }


}
