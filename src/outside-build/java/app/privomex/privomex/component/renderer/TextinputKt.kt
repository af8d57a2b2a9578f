/*
 * Renders a single-line text field for a text input block and keeps its text in step with the
 * enclosing container's form values. On first composition the text comes from the container's
 * stored string for the block's key. Otherwise it is seeded from the block's own value, which is
 * also written back to the container. Each edit updates the local state and, when a key exists,
 * the container's value. Font and frame settings from the block style the field, and a placeholder
 * shows while it is empty.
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
internal fun TextInput(
	block: UITextInputBlock,
	modifier: Modifier = Modifier,
) {
	val container = ContainerContext.current

	// remember has no keys, so this start value is worked out once; later changes to the block or
	// to the stored value are not picked up.
	var value by remember {
		val key = block.data?.key
		val initialValue = block.data?.value.orEmpty()

		val formValue = key?.let {
			val formValue = container.getFormValue(key)

			// No stored value, or a stored value that is not a string, is overwritten with the
			// block's initial text.
			when (formValue) {
				is FormValue.Str -> {
					formValue.str
				}

				else -> {
					container.setFormValue(key, FormValue.Str(initialValue))

					initialValue
				}
			}
		} ?: initialValue

		mutableStateOf(formValue)
	}

	val placeholder = block.data?.placeholder.orEmpty()

	val textStyle = parseFontStyle(
		block.data?.size,
		block.data?.color,
		block.data?.weight,
		block.data?.design,
		block.data?.textAlign
	)

	val baseModifier = modifier.styleByFrame(block.data?.frame).fillMaxWidth()

	BasicTextField(
		value = value,
		onValueChange = {
			value = it

			val key = block.data?.key

			if (key != null) {
				container.setFormValue(key, FormValue.Str(it))
			}
		},
		modifier = baseModifier,
		textStyle = textStyle,
		singleLine = true,
		maxLines = 1,
		decorationBox = { innerTextField ->
			// Shows the placeholder on top of the field while it is empty
			if (value.isEmpty()) {
				// The field is drawn first, so the placeholder text lies on top of it.
				innerTextField()

				BasicText(
					text = placeholder,
					style = textStyle
				)
			} else {
				innerTextField()
			}
		}
	)
}
