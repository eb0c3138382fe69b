/*
 * Creates ViewModels for a ViewModelProvider from a map of class-to-Provider entries, returning
 * whatever the matching Provider supplies, cast to the requested type.
 */
package app.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

class ViewModelFactoryModule(
    private val creators: Map<Class<out ViewModel>, Provider<ViewModel>>,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The exact key is tried first; otherwise the first entry whose key is the requested class
        // or a subclass of it, in map iteration order.
        val creator = creators[modelClass] ?: creators.entries.find { modelClass.isAssignableFrom(it.key) }?.value ?: throw IllegalArgumentException(
            "unknown model class $modelClass"
        )
        try {
            @Suppress("UNCHECKED_CAST")
            return creator.get() as T
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }
}
