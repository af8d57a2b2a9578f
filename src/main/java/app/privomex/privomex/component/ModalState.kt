/*
 * Immutable snapshot of modal display: a stack of page blocks, the index of the shown one,
 * visibility, style and size.
 */
package app.privomex.privomex.component

import app.privomex.privomex.component.provider.pageblock.PageBlockData
import app.privomex.privomex.schema.ModalPresentationStyle
import app.privomex.privomex.schema.ModalScreenSize

data class ModalState(
    val modalStack: List<PageBlockData> = listOf(),
    val displayedModalIndex: Int = -1,
    val modalVisibility: Boolean = false,
    val modalPresentationStyle: ModalPresentationStyle = ModalPresentationStyle.UNKNOWN,
    val modalScreenSize: ModalScreenSize = ModalScreenSize.UNKNOWN
) {
    val currentPageBlock: PageBlockData?
        get() {
            // The default index of -1, or any index past the end of the stack, yields null instead
            // of throwing.
            return modalStack.getOrNull(displayedModalIndex)
        }
}
