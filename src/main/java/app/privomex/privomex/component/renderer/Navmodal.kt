/*
 * Intercepts system back while a modal bottom sheet is shown, and draws the sheet's top-left
 * navigation button. ModalBottomSheetBackHandler ties a back callback's registration to
 * composition through DisposableEffect, on Android 13 and later only. NavigationHeader picks Back
 * or Close from the page index and shifts the button below the status bar in full screen.
 */
package app.privomex.privomex.component.renderer

import android.os.Build
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.statusBars
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.privomex.privomex.schema.UIPageBlock

@Composable
fun ModalBottomSheetBackHandler(
    handler: () -> Unit,
) {
    // Holding the view as updated state lets onDispose reach the current view even if it changed
    // after registration.
    val view = rememberUpdatedState(LocalView.current)
    // Keyed on handler, so a new lambda unregisters the old callback and registers a fresh one;
    // below API 33 nothing is registered here.
    DisposableEffect(handler) {
        // The same callback instance has to be passed to unregister, so keep it for onDispose.
        val callback = if (Build.VERSION.SDK_INT >= 33) {
            OnBackInvokedCallback(handler).also {
                // Overlay priority makes this callback run before callbacks registered at default
                // priority.
                view.value.findOnBackInvokedDispatcher()?.registerOnBackInvokedCallback(
                    OnBackInvokedDispatcher.PRIORITY_OVERLAY,
                    it
                )
            }
        } else {
            null
        }
        onDispose {
            if (Build.VERSION.SDK_INT >= 33 && callback != null) {
                view.value.findOnBackInvokedDispatcher()?.unregisterOnBackInvokedCallback(callback)
            }
        }
    }
}

@Composable
fun NavigationHeader(
    index: Int,
    block: UIPageBlock,
    onClose: () -> Unit,
    onBack: () -> Unit,
    isFullscreen: Boolean,
) {
    val modalSetting = block.data
    // A missing data block or button setting falls back to showing the button.
    val backVisible = modalSetting?.modalNavigationBackButton?.visible ?: true

    // Use stock status bar height
    val statusBarHeight = with(LocalDensity.current) {
        WindowInsets.statusBars.getTop(this).toDp()
    }
    // Example: in full screen with a 24dp status bar the offset is 16dp; otherwise it is a fixed
    // 8dp.
    val iconVerticalOffset = if (isFullscreen) statusBarHeight - 8.dp else 8.dp
    Box(
        modifier = Modifier
            .zIndex(10f)
            .offset(y = iconVerticalOffset),
        contentAlignment = Alignment.TopStart
    ) {
        // With the back button hidden, neither Back nor Close is drawn.
        if (backVisible) {
            // Only index 0 shows Close; every other index shows Back.
            if (index > 0) {
                IconButton(
                    onClick = { onBack() },
                    content = { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") }
                )
            } else {
                IconButton(
                    onClick = { onClose() },
                    content = { Icon(Icons.Default.Close, "Close") }
                )
            }
        }
    }
}
