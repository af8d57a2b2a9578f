/*
 * Hands one Container down the composition: ContainerProvider provides it, and
 * ContainerContext.value reads it, failing with an error when no provider is above.
 */
package app.privomex.privomex.component.provider.container

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import app.privomex.privomex.data.Container

/**
 * Being static, a new container recomposes the whole provided subtree, not only the places that
 * read it.
 */
internal val LocalContainer = staticCompositionLocalOf<Container> { error("No Container provided") }

internal object ContainerContext {
    val value: Container
        @Composable
        @ReadOnlyComposable
        get() = LocalContainer.current
}

@Composable
internal fun ContainerProvider(container: Container, content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalContainer provides container, content = content)
}
