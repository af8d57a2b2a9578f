/*
 * Renders one UIBlock by matching its union variant and calling the matching composable with that
 * variant's data and the caller's modifier. Only flex containers receive modalInsetTop.
 * Collections pick a carousel or a grid from their kind. Any variant not listed renders nothing.
 */
package app.privomex.privomex.component.renderer

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.privomex.privomex.schema.CollectionKind
import app.privomex.privomex.schema.UIBlock

@Composable
internal fun Block(
  block: UIBlock,
  modifier: Modifier = Modifier,
  modalInsetTop: Dp = 0.dp
) {
  when(block) {
    is UIBlock.UnionUIFlexContainerBlock -> {
      Flex(block.data, modifier, modalInsetTop)
    }
    is UIBlock.UnionUIImageBlock -> {
      Image(block.data, modifier)
    }
    is UIBlock.UnionUITextBlock -> {
      Text(block.data, modifier)
    }
    is UIBlock.UnionUICollectionBlock -> {
      val data = block.data
      // Null inner data or a null or unknown kind falls through to the grid branch.
      when(data.data?.kind) {
        CollectionKind.CAROUSEL -> {
          Carousel(data, modifier)
        }
        CollectionKind.GRID -> {
          Grid(data, modifier)
        }
        else -> {
          Grid(data, modifier)
        }
      }
    }
    is UIBlock.UnionUISwitchInputBlock -> {
      Switch(block.data, modifier)
    }
    is UIBlock.UnionUITextInputBlock -> {
      TextInput(block.data, modifier)
    }
    is UIBlock.UnionUISelectInputBlock -> {
      Select(block.data, modifier)
    }
    is UIBlock.UnionUIMultiSelectInputBlock -> {
      MultiSelect(block.data, modifier)
    }
    else -> {}
  }
}
