/*
 * Converts schema styling into Compose values: colors, text styles and frame paddings, plus a
 * frame's full set of modifiers through styleByFrame. clickAction makes a block clickable; a click
 * sends the action's request and then dispatches the action, with the current data, to the
 * listener from localEventListener. Renderers such as Flex, Grid and Text apply clickAction before
 * styleByFrame, so the click area covers the whole styled frame.
 */
package app.privomex.privomex.component.renderer

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.privomex.privomex.component.provider.container.ContainerContext
import app.privomex.privomex.component.provider.data.DataContext
import app.privomex.privomex.component.provider.event.localEventListener
import app.privomex.privomex.schema.FontDesign
import app.privomex.privomex.schema.FrameData
import app.privomex.privomex.schema.UIBlockAction
import kotlinx.coroutines.launch
import app.privomex.privomex.schema.Color as SchemaColor
import app.privomex.privomex.schema.FontWeight as SchemaFontWeight
import app.privomex.privomex.schema.TextAlign as SchemaTextAlign

/**
 * Channels are fractions from 0 to 1; a missing one is 0, a missing alpha opaque.
 */
internal fun SchemaColor.toColor(): Color = Color(red ?: 0f, green ?: 0f, blue ?: 0f, alpha ?: 1f)

/**
 * Missing values stay unspecified so the style merges with defaults: a null weight or design gives
 * null, and a null alignment gives TextAlign.Unspecified.
 */
internal fun parseFontStyle(
    size: Int?,
    color: SchemaColor?,
    weight: SchemaFontWeight?,
    design: FontDesign?,
    textAlign: SchemaTextAlign?,
): TextStyle = TextStyle(
    color = color?.toColor() ?: Color.Unspecified,
    fontSize = size?.sp ?: TextUnit.Unspecified,
    fontWeight = when (weight) {
        // Weights map in order onto W100 through W900.
        SchemaFontWeight.ULTRA_LIGHT -> FontWeight.W100
        SchemaFontWeight.THIN -> FontWeight.W200
        SchemaFontWeight.LIGHT -> FontWeight.W300
        SchemaFontWeight.REGULAR -> FontWeight.W400
        SchemaFontWeight.MEDIUM -> FontWeight.W500
        SchemaFontWeight.SEMI_BOLD -> FontWeight.W600
        SchemaFontWeight.BOLD -> FontWeight.W700
        SchemaFontWeight.HEAVY -> FontWeight.W800
        SchemaFontWeight.BLACK -> FontWeight.W900
        else -> null
    },
    fontFamily = when (design) {
        FontDesign.MONOSPACE -> FontFamily.Monospace
        FontDesign.SERIF -> FontFamily.Serif
        // Compose has no rounded family, so ROUNDED uses SansSerif.
        FontDesign.ROUNDED -> FontFamily.SansSerif
        else -> null
    },
    textAlign = when (textAlign) {
        SchemaTextAlign.LEFT -> TextAlign.Left
        SchemaTextAlign.CENTER -> TextAlign.Center
        SchemaTextAlign.RIGHT -> TextAlign.Right
        // NATURAL follows the layout direction, as Start does.
        SchemaTextAlign.NATURAL -> TextAlign.Start
        else -> TextAlign.Unspecified
    },
)

/**
 * Left and right become start and end, so they swap in right-to-left layouts; missing sides are 0.
 */
internal fun parseFramePadding(frame: FrameData?): PaddingValues = PaddingValues(
    start = (frame?.paddingLeft ?: 0).dp,
    top = (frame?.paddingTop ?: 0).dp,
    end = (frame?.paddingRight ?: 0).dp,
    bottom = (frame?.paddingBottom ?: 0).dp,
)

/**
 * Size, shadow, corners, background, border, then the paddings inside them. A corner's own radius
 * wins over borderRadius.
 */
internal fun Modifier.styleByFrame(frame: FrameData?): Modifier {
    // A null frame leaves the modifier untouched, with no clip and no padding.
    if (frame == null) return this
    val radius = (frame.borderRadius ?: 0).toFloat()
    // Example: borderRadius 8 with borderTopLeftRadius 0 gives corners 0, 8, 8, 8.
    val corners = BorderRadius(
        frame.borderTopLeftRadius?.toFloat() ?: radius,
        frame.borderTopRightRadius?.toFloat() ?: radius,
        frame.borderBottomRightRadius?.toFloat() ?: radius,
        frame.borderBottomLeftRadius?.toFloat() ?: radius,
    )
    // One shape serves the shadow, the clip, the background and the border, so all of them share
    // the same corners.
    val shape = RoundedCornerShape(corners.topLeft.dp, corners.topRight.dp, corners.bottomRight.dp, corners.bottomLeft.dp)
    var styled = this
    // Size comes first, so the shadow, background and border fill the set size and padding eats
    // into it.
    frame.width?.let { styled = styled.width(it.dp) }
    frame.height?.let { styled = styled.height(it.dp) }
    frame.shadow?.let {
        val color = it.color?.toColor() ?: Color.Black
        // A shadow without a radius gets elevation 0 and shows nothing; a missing color is black.
        styled = styled.shadow((it.radius ?: 0).dp, shape, ambientColor = color, spotColor = color)
    }
    // The clip comes after the shadow so the shadow is drawn outside the shape, and everything
    // after it is cut to the corners.
    styled = styled.clip(shape)
    frame.background?.let { styled = styled.background(it.toColor(), shape) }
    // A border width without a color draws black.
    frame.borderWidth?.let { styled = styled.border(it.dp, frame.borderColor?.toColor() ?: Color.Black, shape) }
    // Padding comes last, so it insets the content inside the border and background.
    return styled.padding(parseFramePadding(frame))
}

/**
 * A click sends the action's request, if any, then dispatches the action with the page data, as
 * the bridge collector does.
 */
@Composable
internal fun Modifier.clickAction(action: UIBlockAction?): Modifier {
    // Without an action the block is not clickable at all and gets no ripple or click semantics.
    if (action == null) return this
    val container = ContainerContext.value
    // The data and the listener are read at composition, so a click uses the values from the
    // latest composition.
    val data = DataContext.state.data
    val listener = localEventListener.current
    // The scope belongs to this composition, so a click's coroutine is cancelled when the block
    // leaves it.
    val scope = rememberCoroutineScope()
    return clickable {
        scope.launch {
            // The request's result is not used; the dispatch waits until the request returns.
            action.httpRequest?.let { container.sendHttpRequest(it, data) }
            listener.dispatch(action, data)
        }
    }
}
