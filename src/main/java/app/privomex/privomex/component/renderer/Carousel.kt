/*
 * Renders a collection block as a horizontal or vertical pager. Pages are either the block's own
 * children or, when its reference resolves to a JSON array, one copy of the first child per array
 * element. Each page is wrapped in NestedDataProvider, so it reads its own array element when
 * there is one, or the surrounding data otherwise. Item size, gap, frame padding and optional
 * timed auto-scroll are all read from the block's data.
 */
package app.privomex.privomex.component.renderer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import app.privomex.privomex.component.provider.data.DataContext
import app.privomex.privomex.component.provider.data.DataState
import app.privomex.privomex.component.provider.data.NestedDataProvider
import app.privomex.privomex.schema.FlexDirection
import app.privomex.privomex.schema.UIBlock
import app.privomex.privomex.schema.UICollectionBlock
import app.privomex.privomex.template.variableByPath
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray

/**
 * With fullItemWidth the item spans the full width at itemHeight; otherwise it is itemWidth by
 * itemHeight, and a missing value becomes 0 dp.
 */
@Composable
fun Modifier.horizontalCollectionItemSize(block: UICollectionBlock): Modifier =
    if (block.data?.fullItemWidth == true) {
        this
            .height((block.data?.itemHeight ?: 0).dp)
            .fillMaxWidth()
    } else {
        this
            .size(
                DpSize(
                    (block.data?.itemWidth ?: 0).dp,
                    (block.data?.itemHeight ?: 0).dp
                )
            )
    }

@Composable
internal fun Carousel(block: UICollectionBlock, modifier: Modifier = Modifier) {
    val dataState: DataState = DataContext.state
    val reference = block.data?.reference
    var children: List<UIBlock> = block.data?.children?.filterNotNull() ?: listOf()
    var arrayData: JsonArray? = null
    // If the reference is missing, resolves to a non-array, or there are no children, arrayData
    // stays null and the children render as given.
    if (reference != null) {
        val readData = variableByPath(reference, dataState.data)
        if (readData is JsonArray) {
            if (children.isNotEmpty()) {
                // For example, a three-element array with children [A, B] yields pages [A, A, A].
                arrayData = readData
                // Every array element is rendered with the first child as its template
                children = readData.map { children[0] }
            }
        }
    }
    // The page count lambda reads children.size, so it follows the list built above.
    val pagerState = rememberPagerState(0, pageCount = { children.size })
    val coroutineScope = rememberCoroutineScope()
    // Keyed on the current page, so every page change, including a manual swipe, restarts the
    // delay.
    LaunchedEffect(pagerState.currentPage, children.size) {
        // Auto-scrolling is only enabled in fullItemWidth mode.
        if (block.data?.fullItemWidth == true && block.data?.autoScroll == true) {
            // The interval is in seconds and defaults to 3; for example, an interval of 5 waits
            // 5000 ms.
            delay(1000L * (block.data?.autoScrollInterval?.toLong() ?: 3))
            coroutineScope.launch {
                if (children.isNotEmpty()) {
                    // The modulo wraps from the last page back to the first; with 4 pages, page 3
                    // goes to 0. The emptiness check keeps the modulo off a zero page count.
                    pagerState.animateScrollToPage((pagerState.currentPage + 1) % children.size)
                }
            }
        }
    }
    val framePadding = parseFramePadding(block.data?.frame)
    val direction = block.data?.direction ?: FlexDirection.ROW
    val size = DpSize(
        (block.data?.itemWidth ?: 0).dp,
        (block.data?.itemHeight ?: 0).dp
    )
    val offset = (block.data?.gap ?: 0).dp

    if (direction == FlexDirection.ROW) {
        // Fill makes each page as wide as the pager minus its padding; otherwise each page is
        // itemWidth wide.
        val pageSize = if (block.data?.fullItemWidth == true) PageSize.Fill else PageSize.Fixed(
            size.width
        )
        HorizontalPager(
            state = pagerState,
            modifier = modifier.clickAction(block.data?.onClick).fillMaxWidth(),
            contentPadding = framePadding,
            pageSize = pageSize,
            pageSpacing = offset,
        ) { page: Int ->
            Box(
                Modifier.horizontalCollectionItemSize(block),
                contentAlignment = Alignment.TopStart,
            ) {
                // The page index lines up with the array index, because children holds one entry
                // per array element.
                NestedDataProvider(targetData = arrayData?.get(page) ?: dataState.data) {
                    CarouselChildren(children, page)
                }
            }
        }
    } else {
        // Vertical pages always use a fixed itemHeight, and fullItemWidth is not consulted here.
        val pageSize = PageSize.Fixed(size.height)
        VerticalPager(
            state = pagerState,
            modifier = modifier.clickAction(block.data?.onClick).fillMaxHeight(),
            contentPadding = framePadding,
            pageSize = pageSize,
            pageSpacing = offset,
        ) { page: Int ->
            Box(
                modifier = Modifier.size(size),
                contentAlignment = Alignment.TopStart,
            ) {
                NestedDataProvider(
                    targetData = arrayData?.get(page) ?: dataState.data
                ) {
                    CarouselChildren(children, page)
                }
            }
        }
    }
}
