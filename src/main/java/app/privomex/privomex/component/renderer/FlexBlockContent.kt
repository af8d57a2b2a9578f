package app.privomex.privomex.component.renderer

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.privomex.privomex.schema.UIFlexContainerBlock

// Re-invokes Flex with the captured arguments when its scope recomposes.
internal class FlexBlockContent(
    private val block: UIFlexContainerBlock,
    private val modifier: Modifier,
    private val insetTop: Dp,
) {

    /**
     * The operator lets an instance be called as content(), always passing the arguments fixed at
     * construction.
     */
    @Composable
    operator fun invoke() = Flex(block, modifier, insetTop)
}
