package app.privomex.privomex

import androidx.compose.runtime.Composable
import app.privomex.privomex.component.PrivomexTheme

@Composable
fun PrivomexProvider(
    content: @Composable () -> Unit
) {
    PrivomexTheme {
    }
    // Caller content is composed here, after PrivomexTheme and not nested inside it.
    content()
}
