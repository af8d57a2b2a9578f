/*
 * Fetches an embedded UI block for an experiment and optional component from a Container and shows
 * it, a spinner, or nothing, depending on the outcome. rememberEmbeddingState runs the fetch in an
 * effect keyed on experimentId and componentId and turns the result into an EmbeddingLoadingState.
 * The latest container and callbacks sit in updated-state holders, so the rendered root always
 * reaches the current ones without refetching. Embedding stores the width and height that the root
 * reports and applies them as dp sizes to a Box. It then lets a caller-supplied content lambda or
 * the default rendering draw each state.
 */
package app.privomex.privomex.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.privomex.privomex.Event
import app.privomex.privomex.data.Container
import app.privomex.privomex.data.NotFoundException
import app.privomex.privomex.schema.UIBlock

@Composable
fun rememberEmbeddingState(
    container: Container,
    experimentId: String,
    componentId: String?,
    onEvent: ((Event) -> Unit)?,
    onSizeChange: (width: Int?, height: Int?) -> Unit
): EmbeddingLoadingState {
    // These holders let the completed view read the newest container and callbacks after
    // recomposition, while the effect keeps running.
    val currentContainer = rememberUpdatedState(container)
    val currentOnEvent = rememberUpdatedState(onEvent)
    val currentOnSizeChange = rememberUpdatedState(onSizeChange)
    // Keyed on the ids, so switching experiment or component drops the old result and shows
    // Loading again.
    var loadingState by remember(experimentId, componentId) {
        mutableStateOf<EmbeddingLoadingState>(EmbeddingLoadingState.Loading())
    }
    LaunchedEffect(experimentId, componentId) {
        // Clears any size reported for the previous block before fetching, so the Box is not held
        // at stale dimensions while loading.
        currentOnSizeChange.value.invoke(null, null)
        val result = container.fetchEmbedding(experimentId, componentId)
        result.onSuccess {
            // Only a root block can be rendered, so any other successful block type is treated as
            // NotFound.
            loadingState = if (it is UIBlock.UnionUIRootBlock) {
                EmbeddingLoadingState.Completed {
                    embeddingContent(
                        currentContainer,
                        it,
                        currentOnEvent,
                        currentOnSizeChange
                    )
                }
            } else {
                currentOnSizeChange.value.invoke(null, null)
                EmbeddingLoadingState.NotFound()
            }
        }
        result.onFailure { failure ->
            currentOnSizeChange.value.invoke(null, null)
            // NotFoundException maps to NotFound, and every other failure is kept inside Failed.
            loadingState = if (failure is NotFoundException) {
                EmbeddingLoadingState.NotFound()
            } else {
                EmbeddingLoadingState.Failed(failure)
            }
        }
    }
    return loadingState
}

@Composable
fun Embedding(
    container: Container,
    experimentId: String,
    componentId: String? = null,
    modifier: Modifier = Modifier,
    onEvent: ((Event) -> Unit)? = null,
    content: (@Composable (EmbeddingLoadingState) -> Unit)? = null,
) {
    // Null means no size has been reported, and the Box then leaves that dimension unconstrained.
    var width by remember(experimentId, componentId) { mutableStateOf<Int?>(null) }
    var height by remember(experimentId, componentId) { mutableStateOf<Int?>(null) }
    val loadingState = rememberEmbeddingState(
        container = container,
        experimentId = experimentId,
        componentId = componentId,
        onEvent = onEvent,
        onSizeChange = { w: Int?, h: Int? ->
            width = w
            height = h
        }
    )
    // The reported sizes are applied before the caller's modifier.
    Box(
        modifier = Modifier
            .run {
                // A reported 0 is treated like null, so width 0 leaves the width unconstrained,
                // while 120 becomes 120.dp.
                val w = width.takeIf { it != 0 }?.dp
                if (w != null) {
                    width(w)
                } else {
                    this
                }
            }
            .run {
                val h = height.takeIf { it != 0 }?.dp
                if (h != null) {
                    height(h)
                } else {
                    this
                }
            }
            .then(modifier),
        contentAlignment = Alignment.Center
    ) {
        // Completed and Loading have defaults (the fetched view, a spinner) when content is null.
        // NotFound and Failed draw nothing unless content is given.
        when (loadingState) {
            is EmbeddingLoadingState.Completed -> {
                if (content != null) {
                    content.invoke(loadingState)
                } else {
                    loadingState.view()
                }
            }

            is EmbeddingLoadingState.Loading -> {
                if (content != null) {
                    content.invoke(loadingState)
                } else {
                    CircularProgressIndicator()
                }
            }

            else -> {
                content?.invoke(loadingState)
            }
        }
    }
}

/**
 * The Completed view: the fetched root with the latest container and callbacks.
 */
@Composable
internal fun embeddingContent(
    container: State<Container>,
    block: UIBlock.UnionUIRootBlock,
    onEvent: State<((Event) -> Unit)?>,
    onSizeChange: State<(width: Int?, height: Int?) -> Unit>,
) {
    // The wrappers read the State holders when invoked, so events and size changes reach whichever
    // callbacks are current at that moment.
    Root(
        container = container.value,
        root = block.data,
        onEvent = { onEvent.value?.invoke(it) },
        onSizeChange = { width, height -> onSizeChange.value(width, height) },
    )
}
