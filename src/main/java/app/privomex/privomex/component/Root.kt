/*
 * Renders a server-described root block in Compose and connects its modal sheets, URL navigation
 * and actions to the host app. Root builds a ModalStateHolder and a RootStateHolder keyed on the
 * root block, then initializes the root holder in an effect. Every triggered action takes one
 * path: navigation through the root holder, conversion to an Event, and delivery to both the
 * onEvent callback and the container. ModalPage wraps one modal's content in page-block and
 * page-data providers and works out its top inset. Host callbacks are read through updated state,
 * so the remembered holders always call the latest lambdas.
 */
package app.privomex.privomex.component

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBars
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheetDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.privomex.privomex.Event
import app.privomex.privomex.EventProperty
import app.privomex.privomex.EventPropertyType
import app.privomex.privomex.component.bridge.UIBlockActionBridge
import app.privomex.privomex.component.provider.container.ContainerProvider
import app.privomex.privomex.component.provider.data.PageDataProvider
import app.privomex.privomex.component.provider.event.EventListenerProvider
import app.privomex.privomex.component.provider.pageblock.PageBlockData
import app.privomex.privomex.component.provider.pageblock.PageBlockProvider
import app.privomex.privomex.data.Container
import app.privomex.privomex.schema.PropertyType
import app.privomex.privomex.schema.UIBlockAction
import app.privomex.privomex.schema.UIPageBlock
import app.privomex.privomex.schema.UIRootBlock
import kotlinx.serialization.json.JsonElement

/**
 * A null payload stays null. Entries with a null name or value get empty strings. Any property
 * type other than the three matched maps to UNKNOWN.
 */
private fun parseUIEventToEvent(event: UIBlockAction): Event = Event(
    name = event.eventName,
    deepLink = event.deepLink,
    payload = event.payload?.map { EventProperty(
        name = it.name ?: "",
        value = it.value ?: "",
        type = when (it.ptype) {
            PropertyType.INTEGER -> EventPropertyType.INTEGER
            PropertyType.STRING -> EventPropertyType.STRING
            PropertyType.TIMESTAMPZ -> EventPropertyType.TIMESTAMPZ
            else -> EventPropertyType.UNKNOWN
        }
    ) }
)

/**
 * The inset depends on the modal's safe-area flag and on whether the sheet is fullscreen. Content
 * is then drawn inside the page's block and data providers.
 */
@Composable
fun ModalPage(
    container: Container,
    blockData: PageBlockData,
    eventBridge: UIBlockActionBridge?,
    currentPageBlock: UIPageBlock?,
    modifier: Modifier = Modifier,
    isFullscreen: Boolean,
) {
    // Top inset only applies when the modal respects the safe area
    val topInset = if (blockData.block.data?.modalRespectSafeArea == true) if (isFullscreen) with(LocalDensity.current) {
        // Example: a 24dp status bar gives a 62dp inset when fullscreen. A non-fullscreen modal
        // that respects the safe area gets a fixed 60dp. Otherwise the inset is 0dp.
        WindowInsets.statusBars.getTop(this).toDp() + 38.dp
    } else 60.dp else 0.dp
    PageBlockProvider(blockData) {
        val pageData = blockData.block.data
        // When the block has no data, a null request is passed.
        PageDataProvider(container, pageData?.httpRequest) {
            modalPageContent(
                currentPageBlock = currentPageBlock,
                modifier = modifier,
                topInset = topInset,
                eventBridge = eventBridge,
                blockData = blockData
            )
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Root(
    modifier: Modifier = Modifier.fillMaxSize(),
    container: Container,
    root: UIRootBlock,
    embeddingVisibility: Boolean = true,
    onEvent: (Event) -> Unit = {},
    onNextTooltip: (String) -> Unit = {},
    onDismiss: (UIRootBlock) -> Unit = {},
    eventBridge: UIBlockActionBridge? = null,
    onSizeChange: ((width: Int?, height: Int?) -> Unit)? = null,
) {
    // The regular sheet can rest half-open, while the large sheet skips that state and opens
    // fully.
    val bottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false)
    val largeBottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val coroutineScope = rememberCoroutineScope()
    // The holders below are rebuilt only when their keys change. Their lambdas read these values
    // at call time, so callbacks passed in a later recomposition are used without rebuilding the
    // holders.
    val currentContainer = rememberUpdatedState(container)
    val currentOnEvent = rememberUpdatedState(onEvent)
    val currentOnNextTooltip = rememberUpdatedState(onNextTooltip)
    val currentOnDismiss = rememberUpdatedState(onDismiss)
    val currentOnSizeChange = rememberUpdatedState(onSizeChange)

    // Keying on root means a new root block gets fresh modal state. Its dismissal then reports
    // that new root.
    val modalStateHolder = remember(bottomSheetState, largeBottomSheetState, coroutineScope, root) {
        ModalStateHolder(
            bottomSheetState = bottomSheetState,
            largeBottomSheetState = largeBottomSheetState,
            scope = coroutineScope,
            onDismiss = { currentOnDismiss.value(root) },
        )
    }

    val context = LocalContext.current
    val rootStateHolder = remember(
        root,
        modalStateHolder,
        context,
    ) {
        // A new instance is created when root, the modal holder or the context changes. This
        // re-runs the initialize effect below.
        RootStateHolder(
            root = root,
            modalStateHolder = modalStateHolder,
            onNextTooltip = { currentOnNextTooltip.value(it) },
            onDismiss = { currentOnDismiss.value(it) },
            onNavigations = { targetUrl: String ->
                val navigationIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(targetUrl)
                ).apply {
                    // Android requires this flag when startActivity is called from a context that
                    // is not an Activity.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }

                try {
                    // Any failure, such as no app handling the URL, is swallowed so the UI keeps
                    // running.
                    context.startActivity(navigationIntent)
                } catch (_: Throwable) { }
            },
            onEvent = { event ->
                val nbEvent = parseUIEventToEvent(event)
                currentOnEvent.value(nbEvent)
                currentContainer.value.handleEvent(nbEvent)
            },
            onSizeChange = { width, height ->
                currentOnSizeChange.value?.invoke(width, height)
            },
        )
    }

    LaunchedEffect(rootStateHolder) {
        rootStateHolder.initialize()
    }

    // The back button does not dismiss the sheet. The properties are created once per composition.
    val bottomSheetProperties = remember { ModalBottomSheetDefaults.properties(shouldDismissOnBackPress = false) }
    // Navigation runs first, then the action is reported. The lambda is rebuilt only when the root
    // holder changes.
    val onTrigger = remember(rootStateHolder) {
        { event: UIBlockAction, payload: JsonElement ->
            rootStateHolder.handleNavigate(event, payload)
            val nbEvent = parseUIEventToEvent(event)
            currentOnEvent.value(nbEvent)
            currentContainer.value.handleEvent(nbEvent)
        }
    }

    // Actions raised inside the sheets go through the same onTrigger path. The lambda is
    // re-registered whenever either key changes.
    LaunchedEffect(modalStateHolder, onTrigger) {
        modalStateHolder.setOnTrigger { event, payload -> onTrigger(event, payload) }
    }

    val currentPageBlock = rootStateHolder.currentPageBlock.value
    val displayedPageBlock = rootStateHolder.displayedPageBlock.value
    val modalState = modalStateHolder.modalState

    // The container and onTrigger are provided to descendant blocks, and rootContent does the
    // actual layout.
    ContainerProvider(container) {
        EventListenerProvider(onTrigger) {
            rootContent(
                modifier = modifier,
                embeddingVisibility = embeddingVisibility,
                displayedPageBlock = displayedPageBlock,
                modalState = modalState,
                largeBottomSheetState = largeBottomSheetState,
                bottomSheetState = bottomSheetState,
                bottomSheetProperties = bottomSheetProperties,
                rootStateHolder = rootStateHolder,
                container = container,
                eventBridge = eventBridge,
                currentPageBlock = currentPageBlock,
                modalStateHolder = modalStateHolder,
                context = context,
                onTrigger = onTrigger
            )
        }
    }
}
