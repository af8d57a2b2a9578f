/*
 * Puts a root's pages on screen. rootContent forwards every argument to RootBoxContent and invokes
 * the composable it returns. PageBlockView nests the page-block and page-data providers around
 * modalPageContent, which draws the page and collects bridge actions. WebviewReturnLaunch is a
 * suspend function object run with a coroutine scope. It opens the pending web page in an outside
 * app and flags its return as pending, or on failure completes the return at once through the
 * listener and RootStateHolder.
 */
package app.privomex.privomex.component

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.privomex.privomex.component.bridge.UIBlockActionBridge
import app.privomex.privomex.component.bridge.UIBlockActionBridgeCollector
import app.privomex.privomex.component.provider.data.PageDataProvider
import app.privomex.privomex.component.provider.pageblock.PageBlockData
import app.privomex.privomex.component.provider.pageblock.PageBlockProvider
import app.privomex.privomex.component.renderer.Page
import app.privomex.privomex.data.Container
import app.privomex.privomex.schema.UIBlockAction
import app.privomex.privomex.schema.UIPageBlock
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun rootContent(
    modifier: Modifier,
    embeddingVisibility: Boolean,
    displayedPageBlock: PageBlockData?,
    modalState: ModalState,
    largeBottomSheetState: SheetState,
    bottomSheetState: SheetState,
    bottomSheetProperties: ModalBottomSheetProperties,
    rootStateHolder: RootStateHolder,
    container: Container,
    eventBridge: UIBlockActionBridge?,
    currentPageBlock: UIPageBlock?,
    modalStateHolder: ModalStateHolder,
    context: Context,
    onTrigger: (UIBlockAction, JsonElement) -> Unit,
) {
    // RootBoxContent returns a composable rather than drawing, so the trailing () is what emits
    // the content; onTrigger travels on as its listener.
    RootBoxContent(
        modifier = modifier,
        embeddingVisibility = embeddingVisibility,
        displayedPageBlock = displayedPageBlock,
        modalState = modalState,
        largeSheetState = largeBottomSheetState,
        sheetState = bottomSheetState,
        bottomSheetProps = bottomSheetProperties,
        rootStateHolder = rootStateHolder,
        container = container,
        eventBridge = eventBridge,
        currentPageBlock = currentPageBlock,
        modalStateHolder = modalStateHolder,
        context = context,
        listener = onTrigger,
    )()
}

/**
 * A page's blocks; bridge actions are collected only while it is the current page.
 */
@Composable
internal fun modalPageContent(
    currentPageBlock: UIPageBlock?,
    modifier: Modifier,
    topInset: Dp,
    eventBridge: UIBlockActionBridge?,
    blockData: PageBlockData,
) {
    Page(blockData.block, modifier, modalInsetTop = topInset)
    // Comparing ids lets only the current page collect bridge events, so pages that are still
    // composed but not current, such as one under an open modal, ignore them.
    UIBlockActionBridgeCollector(eventBridge?.events, isCurrentPage = currentPageBlock?.id == blockData.block.id)
}

/**
 * A page with its properties and the data of its request.
 */
@Composable
internal fun PageBlockView(
    modifier: Modifier,
    container: Container,
    eventBridge: UIBlockActionBridge?,
    pageBlock: PageBlockData,
    currentPageBlock: UIPageBlock?,
) {
    // PageDataProvider takes its request's template data from PageBlockContext, so it sits inside
    // PageBlockProvider, which provides this page.
    PageBlockProvider(pageBlock) {
        PageDataProvider(container, pageBlock.block.data?.httpRequest) {
            // A zero top inset adds no padding above the page.
            modalPageContent(currentPageBlock, modifier, 0.dp, eventBridge, pageBlock)
        }
    }
}

/**
 * The effect that opens a web page outside the app and marks the return pending. When no app can
 * open it, the return happens at once: the trigger runs and the web page state is cleared.
 */
internal class WebviewReturnLaunch(
    private val webviewData: WebviewData?,
    private val context: Context,
    private val pendingWebviewReturn: MutableState<Boolean>,
    private val rootStateHolder: RootStateHolder,
    private val listener: (UIBlockAction, JsonElement) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Without webview data there is nothing to open, and the pending flag keeps its value.
        val data = webviewData ?: return
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(data.url)).apply {
                // FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an
                // activity, such as the application context.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            })
            // Set only after startActivity returns, so a failed start never leaves a return
            // pending.
            pendingWebviewReturn.value = true
        } catch (_: Throwable) {
            // startActivity throws, for example ActivityNotFoundException when no app handles the
            // URL; the trigger then runs with JsonNull as its payload.
            data.trigger?.let { listener(it, JsonNull) }
            // Clearing webviewData in RootStateHolder ends the web page state.
            rootStateHolder.handleWebviewDismiss()
        }
    }
}
