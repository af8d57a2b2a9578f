/*
 * Sealed states for loading an embedding; only Completed carries a composable to show, and only
 * Failed carries its error.
 */
package app.privomex.privomex.component

import androidx.compose.runtime.Composable

sealed class EmbeddingLoadingState {
    class Loading: EmbeddingLoadingState()
    class Completed(var view: @Composable () -> Unit): EmbeddingLoadingState()
    class NotFound: EmbeddingLoadingState()
    class Failed(val e: Throwable): EmbeddingLoadingState()
}
