/*
 * Holds which page of a UIRootBlock is on screen and turns navigation actions into page changes.
 * initialize shows the root's current page. handleNavigate looks the destination up by id and acts
 * by its kind: it displays the page inline, pushes it onto ModalStateHolder, stores a web page to
 * open, or hands off to the tooltip, dismiss or trigger paths. displayedPageBlock and webviewData
 * are Compose state. currentPageBlock is derived from them and from the modal stack, so readers
 * recompose when any of these change.
 */
package app.privomex.privomex.component

import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import app.privomex.privomex.component.provider.pageblock.PageBlockData
import app.privomex.privomex.schema.PageKind
import app.privomex.privomex.schema.UIBlockAction
import app.privomex.privomex.schema.UIPageBlock
import app.privomex.privomex.schema.UIRootBlock
import kotlinx.serialization.json.JsonElement

/**
 * A web page to open outside the app, and the action to run on return from it.
 */
internal data class WebviewData(val url: String, val trigger: UIBlockAction?)

/**
 * Which page of a root is shown, and where its actions lead.
 */
internal class RootStateHolder(
    private val root: UIRootBlock,
    private val modalStateHolder: ModalStateHolder,
    private val onNextTooltip: (String) -> Unit,
    private val onDismiss: (UIRootBlock) -> Unit,
    private val onNavigations: (targetUrl: String) -> Unit,
    private val onEvent: (UIBlockAction) -> Unit,
    private val onSizeChange: (width: Int?, height: Int?) -> Unit,
) {
    /**
     * Null until initialize finds the root's current page; an unknown current page id leaves it
     * null.
     */
    val displayedPageBlock = mutableStateOf<PageBlockData?>(null)
    /**
     * Set by a WEBVIEW_MODAL navigation and cleared by handleWebviewDismiss.
     */
    val webviewData = mutableStateOf<WebviewData?>(null)

    // The page whose bridge events are collected: the shown modal page, else the displayed page.
    val currentPageBlock: State<UIPageBlock?> = derivedStateOf {
        (modalStateHolder.modalState.currentPageBlock ?: displayedPageBlock.value)?.block
    }

    /**
     * Also reports the page's frame size through onSizeChange, as every display does.
     */
    fun initialize() {
        page(root.data?.currentPageId)?.let { display(PageBlockData(it)) }
    }

    fun handleNavigate(event: UIBlockAction, payload: JsonElement) {
        // The deep link goes out first and on its own: an action with an unknown destination still
        // sends it.
        event.deepLink?.let(onNavigations)
        val page = page(event.destinationPageId) ?: return
        // A page without data or without a kind falls through to else and nothing happens.
        when (page.data?.kind) {
            // The action's own payload goes with the page; the payload argument is used only when
            // a trigger page recurses.
            PageKind.COMPONENT -> display(PageBlockData(page, event.payload))
            PageKind.MODAL -> modalStateHolder.push(PageBlockData(page, event.payload))
            PageKind.WEBVIEW_MODAL -> page.data.webviewUrl?.let {
                webviewData.value = WebviewData(it, page.data.triggerSetting?.onTrigger)
            }
            // A page without an id sends an empty string.
            PageKind.TOOLTIP -> onNextTooltip(page.id.orEmpty())
            PageKind.DISMISSED -> onDismiss(root)
            PageKind.TRIGGER -> page.data.triggerSetting?.onTrigger?.let {
                // The trigger action is handled as a new navigation before onEvent reports it; a
                // trigger that leads to another trigger page recurses again.
                handleNavigate(it, payload)
                onEvent(it)
            }
            else -> {}
        }
    }

    fun handleWebviewDismiss() {
        webviewData.value = null
    }

    /**
     * Returns the first page whose id equals id; a null id matches only a page whose id is null.
     */
    private fun page(id: String?): UIPageBlock? = root.data?.pages?.find { it.id == id }

    private fun display(page: PageBlockData) {
        displayedPageBlock.value = page
        // Either dimension may be null when the page's frame does not set it.
        onSizeChange(page.block.data?.frameWidth, page.block.data?.frameHeight)
    }
}
