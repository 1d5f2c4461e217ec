/*
 * Builds ViewModels by invoking the supplied lambda and returning its result as whatever class was
 * requested.
 */
package app.connection.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ProviderViewModelFactory(
    private val provider: () -> ViewModel
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = provider() as T

}
