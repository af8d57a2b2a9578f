/*
 * Keeps a stack of modal pages in Compose state and decides which of two bottom sheet states a
 * dismissal hides. push appends a page and shows it, and back pops one page or falls through to
 * dismissModal on the first page. dismissModal hides the sheet in the given scope and calls
 * onDismiss at once. modalState resets to a fresh ModalState only after the hide finishes. Because
 * modalState and the listener are snapshot state, composables that read them recompose when they
 * change.
 */
package app.privomex.privomex.component

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.privomex.privomex.component.provider.pageblock.PageBlockData
import app.privomex.privomex.schema.ModalPresentationStyle
import app.privomex.privomex.schema.ModalScreenSize
import app.privomex.privomex.schema.UIBlockAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement

/**
 * The modal pages of a root, shown in a bottom sheet as a stack.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class ModalStateHolder(
    private val bottomSheetState: SheetState,
    private val largeBottomSheetState: SheetState,
    private val scope: CoroutineScope,
    private val onDismiss: () -> Unit,
) {
    /**
     * Always replaced as a whole through copy, so each change is one snapshot write whose fields
     * readers see together.
     */
    var modalState by mutableStateOf(ModalState())
        private set

    /**
     * Starts as a no-op, so actions that arrive before setOnTrigger is called are dropped.
     */
    private var listener by mutableStateOf<(UIBlockAction, JsonElement) -> Unit>({ _, _ -> })

    // Actions inside the modal reach this listener.
    val onTrigger: (UIBlockAction, JsonElement) -> Unit get() = listener

    fun setOnTrigger(listener: (UIBlockAction, JsonElement) -> Unit) {
        this.listener = listener
    }

    fun push(page: PageBlockData) {
        // The new index is always stack.lastIndex: pushing onto two pages gives index 2. The style
        // and size shown follow the pushed page, with UNKNOWN when it has no data.
        val stack = modalState.modalStack + page
        modalState = modalState.copy(
            modalStack = stack,
            displayedModalIndex = stack.lastIndex,
            modalVisibility = true,
            modalPresentationStyle = page.block.data?.modalPresentationStyle ?: ModalPresentationStyle.UNKNOWN,
            modalScreenSize = page.block.data?.modalScreenSize ?: ModalScreenSize.UNKNOWN,
        )
    }

    /**
     * One page down the stack; on the first page, the modal is dismissed.
     */
    fun back() {
        // An index of 0 or below means the first page or an empty stack, and there dismissing
        // takes the place of popping.
        if (modalState.displayedModalIndex <= 0) return dismissModal()
        modalState = modalState.copy(
            modalStack = modalState.modalStack.dropLast(1),
            displayedModalIndex = modalState.displayedModalIndex - 1,
        )
    }

    fun dismissModal() {
        // The large sheet is hidden when either the style or the size asks for a large modal;
        // otherwise the regular sheet is hidden.
        val large = modalState.modalPresentationStyle == ModalPresentationStyle.DEPENDS_ON_CONTEXT_OR_FULL_SCREEN ||
            modalState.modalScreenSize == ModalScreenSize.LARGE
        // The reset runs when the hide coroutine completes, also on cancellation, so the stack's
        // pages stay on screen while the sheet slides away.
        scope.launch {
            (if (large) largeBottomSheetState else bottomSheetState).hide()
        }.invokeOnCompletion { modalState = ModalState() }
        // Runs right away, before the hide has finished.
        onDismiss()
    }
}
