/*
 * Draws a text block as BasicText with its placeholders filled from the current DataContext data,
 * its frame styling and its click action, cut with an ellipsis when it overflows.
 */
package app.privomex.privomex.component.renderer

import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import app.privomex.privomex.component.provider.data.DataContext
import app.privomex.privomex.schema.UITextBlock
import app.privomex.privomex.template.fillPlaceholders

/**
 * The value with its {{path}} placeholders filled from the page data.
 */
@Composable
internal fun Text(block: UITextBlock, modifier: Modifier = Modifier) {
    val data = block.data
    // textAlign is not passed to parseFontStyle, so alignment stays unspecified; a maxLines of 0
    // or less, or none, means no line limit.
    BasicText(
        text = fillPlaceholders(data?.value.orEmpty(), DataContext.state.data),
        modifier = modifier.clickAction(data?.onClick).styleByFrame(data?.frame),
        style = parseFontStyle(data?.size, data?.color, data?.weight, data?.design, null),
        overflow = TextOverflow.Ellipsis,
        maxLines = data?.maxLines?.takeIf { it > 0 } ?: Int.MAX_VALUE,
    )
}
