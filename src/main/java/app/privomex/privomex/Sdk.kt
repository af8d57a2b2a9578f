package app.privomex.privomex

import androidx.compose.runtime.Composable
import app.privomex.privomex.component.PrivomexTheme

@Composable
fun PrivomexProvider(
    content: @Composable () -> Unit
) {
    // Caller content is composed inside PrivomexTheme.
    PrivomexTheme {
        content()
    }
}
