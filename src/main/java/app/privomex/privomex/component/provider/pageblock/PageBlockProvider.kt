/*
 * Provides the current PageBlockData to a subtree; reading LocalPageBlock outside any
 * PageBlockProvider throws.
 */
package app.privomex.privomex.component.provider.pageblock

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf

internal val LocalPageBlock = compositionLocalOf<PageBlockData> { error("No page block provided") }

@Composable
internal fun PageBlockProvider(pageBlock: PageBlockData, content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalPageBlock provides pageBlock, content = content)
}
