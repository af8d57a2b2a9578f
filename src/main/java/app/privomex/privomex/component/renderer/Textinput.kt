/*
 * Renders a single-line text field for a text-input block, seeding it from the container's stored
 * string under the block's key or from the block's default, and writing each edit back under that
 * key.
 */
package app.privomex.privomex.component.renderer

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

import app.privomex.privomex.component.provider.container.ContainerContext
import app.privomex.privomex.data.FormValue
import app.privomex.privomex.schema.UITextInputBlock

@Composable
fun TextInput(block: UITextInputBlock, modifier: Modifier = Modifier) {
    val container = ContainerContext.value
    // remember runs this initializer only on first composition, so later changes to the block data
    // or the stored form value do not reset the text.
    var text by remember {
        val defaultValue = block.data?.value ?: ""
        val key = block.data?.key
        if (key == null) {
            mutableStateOf(defaultValue)
        } else {
            val formValue = container.getFormValue(key)
            if (formValue is FormValue.Str) {
                mutableStateOf(formValue.str)
            } else {
                // A missing or non-string stored value is replaced by the default, so the
                // container holds a string for this key before any edit.
                container.setFormValue(key, FormValue.Str(defaultValue))
                mutableStateOf(defaultValue)
            }
        }
    }

    val placeHolder = block.data?.placeholder ?: ""
    val textStyle = parseFontStyle(
        block.data?.size,
        block.data?.color,
        block.data?.weight,
        block.data?.design,
        block.data?.textAlign
    )

    BasicTextField(
        value = text,
        onValueChange = {
            text = it
            block.data?.key?.let { container.setFormValue(it, FormValue.Str(text)) }
        },
        modifier = modifier.styleByFrame(block.data?.frame)
            .fillMaxWidth(),
        singleLine = true,
        maxLines = 1,
        textStyle = textStyle,
    ) { innerTextField ->
        if (text.isEmpty()) {
            // The placeholder is composed beside the inner field only while the text is empty.
            innerTextField()
            BasicText(placeHolder, style = textStyle)
        } else {
            innerTextField()
        }
    }
}
