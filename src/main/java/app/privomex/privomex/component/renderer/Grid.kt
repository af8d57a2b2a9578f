/*
 * Lays a collection block out in lines of gridSize items. Each item sits in a Box with an optional
 * fixed size and gets its own data through NestedDataProvider. When reference resolves to a JSON
 * array in the parent data, the first child is repeated once per array element; otherwise each
 * child is shown once with the parent data. CarouselChildren draws one child by index.
 */
package app.privomex.privomex.component.renderer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.privomex.privomex.component.provider.data.DataContext
import app.privomex.privomex.component.provider.data.NestedDataProvider
import app.privomex.privomex.schema.FlexDirection
import app.privomex.privomex.schema.UIBlock
import app.privomex.privomex.schema.UICollectionBlock
import app.privomex.privomex.template.variableByPath
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement

/**
 * gridSize items a line: lines are rows stacked down, or columns side by side when direction is
 * COLUMN. A reference array repeats the first child per element, each with that element as data.
 */
@Composable
internal fun Grid(block: UICollectionBlock, modifier: Modifier = Modifier) {
    val data = block.data
    val parentData = DataContext.state.data
    val children = data?.children?.filterNotNull().orEmpty()
    // A reference that is missing, does not resolve, or is not an array gives null, and the plain
    // children are used.
    val array = data?.reference?.let { variableByPath(it, parentData) } as? JsonArray
    // Example: an array of 5 elements with 2 children gives 5 copies of the first child, each
    // bound to one element, and the second child is not shown.
    val items = if (array != null && children.isNotEmpty()) array.map { children[0] to it } else children.map { it to parentData }
    // A gridSize of 0 or less counts as 1; with gridSize 2, 5 items make lines of 2, 2 and 1.
    val lines = items.chunked((data?.gridSize ?: 1).coerceAtLeast(1))
    // The same spacing applies between lines and between items within a line.
    val gap = Arrangement.spacedBy((data?.gap ?: 0).dp)
    var itemModifier: Modifier = Modifier
    data?.itemWidth?.let { itemModifier = itemModifier.width(it.dp) }
    data?.itemHeight?.let { itemModifier = itemModifier.height(it.dp) }
    val style = modifier.clickAction(data?.onClick).styleByFrame(data?.frame)
    val line: @Composable (List<Pair<UIBlock, JsonElement>>) -> Unit = { line ->
        line.forEach { (child, element) ->
            Box(itemModifier) { NestedDataProvider(targetData = element) { Block(child) } }
        }
    }
    // For COLUMN, each line is a Column, and the lines stand side by side in a Row.
    if (data?.direction == FlexDirection.COLUMN) {
        Row(style, horizontalArrangement = gap) { lines.forEach { Column(verticalArrangement = gap) { line(it) } } }
    } else {
        Column(style, verticalArrangement = gap) { lines.forEach { Row(horizontalArrangement = gap) { line(it) } } }
    }
}

/**
 * One carousel page.
 */
@Composable
internal fun CarouselChildren(children: List<UIBlock>, page: Int) {
    // page must be a valid index into children.
    Block(children[page])
}
