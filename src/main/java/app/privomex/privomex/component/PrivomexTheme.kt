/*
 * Wraps content in MaterialTheme with its default colors, typography and shapes.
 */
package app.privomex.privomex.component

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
internal fun PrivomexTheme(content: @Composable () -> Unit) {
    MaterialTheme(content = content)
}
