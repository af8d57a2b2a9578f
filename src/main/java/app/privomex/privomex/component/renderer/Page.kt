/*
 * Renders a page block by handing its renderAs content to Block.
 */
package app.privomex.privomex.component.renderer

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.privomex.privomex.schema.UIPageBlock

@Composable
fun Page(block: UIPageBlock, modifier: Modifier = Modifier, modalInsetTop: Dp = 0.dp) {
    // Nothing is drawn when data or renderAs is null; modifier and modal inset pass straight
    // through.
    block.data?.renderAs?.let { Block(
        it,
        modifier = modifier,
        modalInsetTop = modalInsetTop,
    ) }
}
