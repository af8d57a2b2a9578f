/*
 * Renders a root container that stacks three layers: embedded page content, a modal bottom sheet,
 * and a watcher for returning from a webview. RootBoxContent takes all of its state as constructor
 * values and is itself a composable lambda, so a caller builds it and invokes it inside
 * composition. Embedded and modal pages are drawn by PageBlockView, with animated transitions
 * chosen by comparing numeric block ids. Modal navigation goes through ModalStateHolder
 * (dismissModal, back, onTrigger), and the pages shown come from modalState.modalStack. When a
 * webview return is pending, a lifecycle observer on the next resume fires the stored trigger
 * through listener and then clears the webview state through rootStateHolder.
 */
package app.privomex.privomex.component

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.privomex.privomex.R
import app.privomex.privomex.component.bridge.UIBlockActionBridge
import app.privomex.privomex.component.provider.event.EventListenerProvider
import app.privomex.privomex.component.provider.pageblock.PageBlockData
import app.privomex.privomex.component.renderer.ModalBottomSheetBackHandler
import app.privomex.privomex.component.renderer.NavigationHeader
import app.privomex.privomex.data.Container
import app.privomex.privomex.schema.ModalPresentationStyle
import app.privomex.privomex.schema.ModalScreenSize
import app.privomex.privomex.schema.UIBlockAction
import app.privomex.privomex.schema.UIPageBlock
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull

// Root 의 Box 본문: 임베딩 콘텐츠, 모달 바텀시트, 웹뷰에서 돌아올 때의 트리거 처리.
@OptIn(ExperimentalMaterial3Api::class)
internal class RootBoxContent(
    private val modifier: Modifier,
    private val embeddingVisibility: Boolean,
    private val displayedPageBlock: PageBlockData?,
    private val modalState: ModalState,
    private val largeSheetState: SheetState,
    private val sheetState: SheetState,
    private val bottomSheetProps: ModalBottomSheetProperties,
    private val rootStateHolder: RootStateHolder,
    private val container: Container,
    private val eventBridge: UIBlockActionBridge?,
    private val currentPageBlock: UIPageBlock?,
    private val modalStateHolder: ModalStateHolder,
    private val context: Context,
    private val listener: ((UIBlockAction, JsonElement) -> Unit),
) : @Composable () -> Unit {

    /**
     * Each call reads the constructor values as they are, so new state reaches the screen only
     * when a new RootBoxContent is built and invoked again.
     */
    @Composable
    override fun invoke() {
        // Box stacks its children, so the modal sheet and any header are drawn above the embedded
        // content when both are present.
        Box(
            modifier = modifier
        ) {
            // Sets only bottom padding; with the default of 0.dp it adds no padding at all, and
            // the embedded content then gets its bottom inset from a separate padding call.
            fun contentScreenPadding(bottom: Dp = 0.dp): Modifier {
                return Modifier
                    .padding(
                        start = 0.dp,
                        top = 0.dp,
                        end = 0.dp,
                        bottom = bottom,
                    )
            }

            // Embedded content is composed only when it is both visible and non-null; if either
            // fails, nothing from this branch is drawn and its AnimatedContent leaves composition.
            if (embeddingVisibility && displayedPageBlock != null) {
                AnimatedContent(
                    targetState = displayedPageBlock,
                    modifier = Modifier.fillMaxSize(),
                    transitionSpec = {
                        if (initialState.isModal || targetState.isModal) {
                            // When either the old or new page is modal, the direction of travel is
                            // ignored and the two cross-fade over 300 ms.
                            fadeIn(tween(300)) togetherWith fadeOut(tween(300))
                        } else {
                            // Ids are parsed as integers, and a null or non-numeric id counts as
                            // 0. For example, going from id "2" to "3" gives 3 > 2, so the new
                            // page slides in from the right. Going from "3" to "2", or between "a"
                            // and "b" (both 0), falls to the else branch.
                            if ((targetState.block.id?.toIntOrNull() ?: 0) > (initialState.block.id?.toIntOrNull() ?: 0)) {
                                // A positive initialOffsetX starts the new page 1080 px to the
                                // right. It slides in over 200 ms while the old page fades out
                                // over 100 ms.
                                slideInHorizontally(
                                    initialOffsetX = { 1080 },
                                    animationSpec = tween(200),
                                ) togetherWith fadeOut(tween(100))
                            } else {
                                // This is the backward case, including equal ids. The new page
                                // fades in while the old one slides 1080 px off to the right.
                                fadeIn(tween(100)) togetherWith slideOutHorizontally(
                                    targetOffsetX = { 1080 },
                                    animationSpec = tween(200),
                                )
                            }
                        }
                    },
                    label = "Embedding",
                ) { pageBlock ->
                    PageBlockView(
                        modifier = contentScreenPadding()
                            .padding(WindowInsets.safeDrawing.only(WindowInsetsSides.Bottom).asPaddingValues()),
                        container = container,
                        eventBridge = eventBridge,
                        pageBlock = pageBlock,
                        currentPageBlock = currentPageBlock,
                    )
                }
            }
            // While the modal is visible, this back handler closes the whole modal rather than
            // stepping back a page.
            if (modalState.modalVisibility) {
                BackHandler(
                    enabled = true,
                ) {
                    // This is the same dismissal used by onDismissRequest and by
                    // NavigationHeader's onClose.
                    modalStateHolder.dismissModal()
                }

                // Either condition alone makes the modal large, for example a LARGE screen size
                // with any presentation style.
                val largeModal =
                    modalState.modalPresentationStyle == ModalPresentationStyle.DEPENDS_ON_CONTEXT_OR_FULL_SCREEN ||
                            modalState.modalScreenSize == ModalScreenSize.LARGE

                // 상태바 높이(dp). 모달 콘텐츠의 상단 여백으로 쓰인다.
                val insetTop = with(LocalDensity.current) {
                    // The top status-bar inset is read in pixels and converted with the current
                    // density.
                    WindowInsets.statusBars.getTop(this).toDp()
                }

                // onDismissRequest and the BackHandler above both route to dismissModal.
                // contentWindowInsets is zero, so the sheet adds no inset padding itself, and the
                // content below applies the top and bottom insets on its own.
                ModalBottomSheet(
                    onDismissRequest = {
                        modalStateHolder.dismissModal()
                    },
                    sheetState = if (largeModal) {
                        // Large and regular modals use separate SheetState objects passed in by
                        // the caller, so switching size also switches which sheet state drives the
                        // sheet.
                        largeSheetState
                    } else {
                        sheetState
                    },
                    shape = RoundedCornerShape(
                        topStart = 10.dp,
                        topEnd = 10.dp
                    ),
                    tonalElevation = 0.dp,
                    dragHandle = {
                        Icon(
                            imageVector = ImageVector.vectorResource(id = R.drawable.ic_privomex_ui_block_sheet_handler),
                            contentDescription = "handler",
                        )
                    },
                    contentWindowInsets = { WindowInsets(0, 0, 0, 0) },
                    properties = bottomSheetProps,
                ) {
                    // Back presses on the sheet's own window go one modal page back.
                    ModalBottomSheetBackHandler(modalStateHolder::back)
                    // Everything rendered inside the sheet is wrapped with
                    // modalStateHolder.onTrigger, so modal pages receive a different listener
                    // context from the embedded content.
                    EventListenerProvider(modalStateHolder.onTrigger) {
                    AnimatedVisibility(visible = true) {
                        // The last block in modalStack is the one shown. An empty stack renders an
                        // empty sheet.
                        val modalPageBlock = modalState.modalStack.lastOrNull()
                        // This is the same large-modal rule as largeModal above, evaluated again
                        // inside the sheet content, where it decides the layout height and the
                        // header's fullscreen mode.
                        val isLargeModal =
                            modalState.modalPresentationStyle == ModalPresentationStyle.DEPENDS_ON_CONTEXT_OR_FULL_SCREEN ||
                                    modalState.modalScreenSize == ModalScreenSize.LARGE

                        // With a null top block, no AnimatedContent, page or header is composed
                        // inside the sheet.
                        modalPageBlock?.let {
                            // Pushing or popping modalStack changes the last element, and that
                            // change is what triggers this transition.
                            AnimatedContent(
                                targetState = it,
                                modifier = Modifier,
                                transitionSpec = {
                                    if ((targetState.block.id?.toIntOrNull() ?: 0) > (initialState.block.id?.toIntOrNull() ?: 0)) {
                                        // The id comparison works as in the embedded content, but
                                        // slides here take 300 ms instead of 200 ms. The modal
                                        // case has no cross-fade branch.
                                        slideInHorizontally(
                                            initialOffsetX = { 1080 },
                                            animationSpec = tween(300),
                                        ) togetherWith fadeOut(tween(100))
                                    } else {
                                        // This covers popping back to a lower id, or to an equal
                                        // or non-numeric id. The outgoing page slides right over
                                        // 300 ms while the incoming one fades in over 100 ms.
                                        fadeIn(tween(100)) togetherWith slideOutHorizontally(
                                            targetOffsetX = { 1080 },
                                            animationSpec = tween(300),
                                        )
                                    }
                                },
                                label = "AnimatedModalContent",
                            ) {
                                // A large modal fills the available height and is pushed down by
                                // the status-bar height. A regular modal is only as tall as its
                                // content.
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .then(
                                            if (isLargeModal) {
                                                // insetTop keeps the top of the page clear of the
                                                // status bar when the large sheet is fully expanded.
                                                Modifier
                                                    .fillMaxHeight()
                                                    .padding(top = insetTop)
                                            } else {
                                                // wrapContentHeight lets the sheet size itself to
                                                // the page, so short pages give short sheets.
                                                Modifier.wrapContentHeight()
                                            }
                                        )
                                ) {
                                    // Only the bottom safe-drawing inset is applied, because the
                                    // sheet's own content insets are zero.
                                    PageBlockView(
                                        modifier = contentScreenPadding(
                                            bottom = WindowInsets.safeDrawing.only(
                                                WindowInsetsSides.Bottom
                                            ).asPaddingValues()
                                                .calculateBottomPadding(),
                                        ),
                                        container = container,
                                        eventBridge = eventBridge,
                                        pageBlock = it,
                                        currentPageBlock = currentPageBlock,
                                    )
                                    // The header is declared after the page in the same Box, so it
                                    // is drawn over the page's top area. displayedModalIndex is
                                    // passed so the header can reflect the position in the modal
                                    // stack.
                                    NavigationHeader(
                                        index = modalState.displayedModalIndex,
                                        block = it.block,
                                        onClose = modalStateHolder::dismissModal,
                                        onBack = modalStateHolder::back,
                                        isFullscreen = isLargeModal,
                                    )
                                }
                            }
                        }
                    }
                    }
                }
            }

            // Reading .value here subscribes this composition to webviewData changes.
            val webviewData = rootStateHolder.webviewData.value
            // This flag is remembered across recompositions and handed to WebviewReturnLaunch. The
            // resume observer below exists only while the flag is true.
            val pendingWebviewReturn = remember { mutableStateOf(false) }

            // The effect restarts only when webviewData changes; WebviewReturnLaunch is the effect
            // itself, not a key.
            LaunchedEffect(
                webviewData,
                WebviewReturnLaunch(webviewData, context, pendingWebviewReturn, rootStateHolder, listener),
            )

            // 웹뷰에서 앱으로 돌아오면(ON_RESUME) 트리거를 전달하고 웹뷰 상태를 정리한다.
            if (pendingWebviewReturn.value) {
                // The owner is read from composition, so the observer attaches to whatever
                // lifecycle hosts this content.
                val lifecycleOwner = LocalLifecycleOwner.current
                // Keyed on lifecycleOwner. When pendingWebviewReturn turns false, this block
                // leaves composition and onDispose runs.
                DisposableEffect(lifecycleOwner) {
                    // addObserver replays lifecycle events up to the current state. The flag turns
                    // true while the owner is still resumed, so a replayed ON_RESUME is not a
                    // return and is skipped; only one after registration counts.
                    var registered = false
                    // Every event other than ON_RESUME is ignored.
                    val observer = LifecycleEventObserver { _, event ->
                        when (event) {
                            // On a real return, the trigger is fired first with a JsonNull
                            // payload, then the webview state is cleared, then the flag is reset.
                            // The reset removes this observer on the next recomposition, so each
                            // pending return fires at most once.
                            Lifecycle.Event.ON_RESUME -> if (registered) {
                                // webviewData is captured from the composition that created this
                                // effect, so the trigger fired is the one current when the
                                // observer was registered. A null webviewData or trigger fires
                                // nothing but still clears the state.
                                webviewData?.trigger?.let { trigger ->
                                    listener.invoke(trigger, JsonNull)
                                }
                                rootStateHolder.handleWebviewDismiss()
                                pendingWebviewReturn.value = false
                            }

                            else -> {
                            }
                        }
                    }
                    // Registration happens before registered is set to true, so any ON_RESUME
                    // replayed during addObserver sees false.
                    lifecycleOwner.lifecycle.addObserver(observer)
                    registered = true
                    onDispose {
                        // Removing the observer on dispose stops a later resume from firing a
                        // stale trigger after the flag has been cleared or the owner has changed.
                        lifecycleOwner.lifecycle.removeObserver(observer)
                    }
                }
            }
        }

    }
}
