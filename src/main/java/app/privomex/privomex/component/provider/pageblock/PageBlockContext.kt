/*
 * Exposes the current PageBlockData from LocalPageBlock through a getter that can only be read
 * during composition.
 */
package app.privomex.privomex.component.provider.pageblock

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

object PageBlockContext {
    val value: PageBlockData
        @Composable
        @ReadOnlyComposable
        get() = LocalPageBlock.current
}
