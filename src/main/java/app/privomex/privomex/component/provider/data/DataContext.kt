package app.privomex.privomex.component.provider.data

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import app.privomex.privomex.component.provider.pageblock.PageBlockContext
import app.privomex.privomex.data.Container
import app.privomex.privomex.schema.ApiHttpRequest
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal val LocalDataState = compositionLocalOf { DataState(loading = false, data = JsonNull) }

internal object DataContext {
    val state: DataState
        @Composable
        @ReadOnlyComposable
        get() = LocalDataState.current
}

/**
 * Gives the subtree one element of the parent's data, keeping the parent's loading flag.
 */
@Composable
internal fun NestedDataProvider(targetData: JsonElement, content: @Composable () -> Unit) {
    val parent = DataContext.state
    CompositionLocalProvider(LocalDataState provides DataState(parent.loading, targetData), content = content)
}

/**
 * Sends the page's request, with the page's properties as its template data, and gives the
 * response to the page's blocks. Until it arrives the state is loading; a failed request leaves
 * the data empty. Without a request the state is empty at once.
 */
@Composable
internal fun PageDataProvider(container: Container, request: ApiHttpRequest?, content: @Composable () -> Unit) {
    val properties = PageBlockContext.value.toProperties()
    var state by remember(request) { mutableStateOf(DataState(loading = request != null, data = JsonNull)) }
    if (request != null) {
        LaunchedEffect(request) {
            val data = JsonObject(properties.orEmpty().associate { (it.name ?: "") to JsonPrimitive(it.value) })
            state = DataState(loading = false, data = container.sendHttpRequest(request, data).getOrDefault(JsonNull))
        }
    }
    CompositionLocalProvider(LocalDataState provides state, content = content)
}
