/*
 * Lays out a flex container's children as a Compose Column or Row. The schema's justifyContent
 * maps to an Arrangement carrying the gap, and alignItems maps to a cross-axis Alignment. Null
 * children are dropped and each remaining child is drawn through Block. With SCROLL overflow the
 * container scrolls along its main axis.
 */
package app.privomex.privomex.component.renderer

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.privomex.privomex.schema.AlignItems
import app.privomex.privomex.schema.FlexDirection
import app.privomex.privomex.schema.JustifyContent
import app.privomex.privomex.schema.Overflow
import app.privomex.privomex.schema.UIFlexContainerBlock

/**
 * A row or a column of the children (a row unless direction says COLUMN); insetTop is top padding
 * outside the frame.
 */
@Composable
internal fun Flex(block: UIFlexContainerBlock, modifier: Modifier = Modifier, insetTop: Dp = 0.dp) {
    val data = block.data
    val children = data?.children?.filterNotNull().orEmpty()
    // A missing gap counts as 0.
    val gap = (data?.gap ?: 0).dp
    val scroll = data?.overflow == Overflow.SCROLL
    // insetTop comes first, so it pads outside the click area and outside the frame's size,
    // background and border.
    val style = modifier.padding(top = insetTop).clickAction(data?.onClick).styleByFrame(data?.frame)
    // Anything but COLUMN, null data included, gives a Row; inside this branch data is smart-cast
    // to non-null.
    if (data?.direction == FlexDirection.COLUMN) {
        Column(
            modifier = if (scroll) style.verticalScroll(rememberScrollState()) else style,
            verticalArrangement = when (data.justifyContent) {
                JustifyContent.CENTER -> Arrangement.spacedBy(gap, Alignment.CenterVertically)
                JustifyContent.END -> Arrangement.spacedBy(gap, Alignment.Bottom)
                // SpaceBetween takes no gap: items are pushed to both ends and the gap is not
                // applied.
                JustifyContent.SPACE_BETWEEN -> Arrangement.SpaceBetween
                else -> Arrangement.spacedBy(gap)
            },
            horizontalAlignment = when (data.alignItems) {
                AlignItems.CENTER -> Alignment.CenterHorizontally
                AlignItems.END -> Alignment.End
                else -> Alignment.Start
            },
        ) { children.forEach { Block(it) } }
    } else {
        // This branch also covers null data, which is why its fields are read with ?. here.
        Row(
            modifier = if (scroll) style.horizontalScroll(rememberScrollState()) else style,
            horizontalArrangement = when (data?.justifyContent) {
                JustifyContent.CENTER -> Arrangement.spacedBy(gap, Alignment.CenterHorizontally)
                JustifyContent.END -> Arrangement.spacedBy(gap, Alignment.End)
                JustifyContent.SPACE_BETWEEN -> Arrangement.SpaceBetween
                else -> Arrangement.spacedBy(gap)
            },
            verticalAlignment = when (data?.alignItems) {
                AlignItems.CENTER -> Alignment.CenterVertically
                AlignItems.END -> Alignment.Bottom
                else -> Alignment.Top
            },
        ) { children.forEach { Block(it) } }
    }
}
