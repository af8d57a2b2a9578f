/*
 * Renders single- and multi-choice select inputs over a shared dropdown, OptionMenu. Their choices
 * are kept in the Container's form values under the block's key. Each input seeds its Compose
 * state once through rememberFormValue. On every choice it updates that state and writes the same
 * value to the container, so the stored value and the shown labels stay in step. Without a key the
 * choice lives only in local state.
 */
package app.privomex.privomex.component.renderer

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.BasicText
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import app.privomex.privomex.component.provider.container.ContainerContext
import app.privomex.privomex.data.Container
import app.privomex.privomex.data.FormValue
import app.privomex.privomex.schema.UIMultiSelectInputBlock
import app.privomex.privomex.schema.UISelectInputBlock
import app.privomex.privomex.schema.UISelectInputOption

/**
 * One option of several; the form keeps its value under key, seeded as TextInput seeds its text.
 */
@Composable
internal fun Select(block: UISelectInputBlock, modifier: Modifier = Modifier) {
    val data = block.data
    val container = ContainerContext.value
    // A missing initial value starts as an empty string.
    var chosen by rememberFormValue(container, data?.key, FormValue.Str(data?.value.orEmpty()))
    OptionMenu(
        data?.options.orEmpty(), listOf(chosen.str), data?.placeholder,
        parseFontStyle(data?.size, data?.color, data?.weight, data?.design, data?.textAlign),
        modifier.styleByFrame(data?.frame), closeOnChoice = true,
    ) { value ->
        chosen = FormValue.Str(value)
        // chosen is read back right after being assigned, so the container receives the new
        // choice.
        data?.key?.let { container.setFormValue(it, chosen) }
    }
}

/**
 * Any number of options; choosing one again drops it. The form keeps the list under key.
 */
@Composable
internal fun MultiSelect(block: UIMultiSelectInputBlock, modifier: Modifier = Modifier) {
    val data = block.data
    val container = ContainerContext.value
    var chosen by rememberFormValue(container, data?.key, FormValue.StrList(data?.value.orEmpty()))
    OptionMenu(
        data?.options.orEmpty(), chosen.strList, data?.placeholder,
        parseFontStyle(data?.size, data?.color, data?.weight, data?.design, data?.textAlign),
        modifier.styleByFrame(data?.frame), closeOnChoice = false,
    ) { value ->
        chosen = FormValue.StrList(if (value in chosen.strList) chosen.strList - value else chosen.strList + value)
        // Each toggle writes the whole list, not just the change.
        data?.key?.let { container.setFormValue(it, chosen) }
    }
}

// Seeds the form as Switch and TextInput do: a stored value of the same kind wins, otherwise the
// initial one is stored.
@Composable
private inline fun <reified T : FormValue> rememberFormValue(container: Container, key: String?, initial: T): MutableState<T> =
    remember {
        // remember has no keys, so this seeding runs only when the block enters the composition; a
        // later change of key is not read.
        val stored = key?.let { container.getFormValue(it) }
        // A stored value of another kind, or none, is replaced with initial, so the form holds the
        // kind this input uses.
        if (stored !is T) key?.let { container.setFormValue(it, initial) }
        // The same check picks the state's start: the stored value when it has the right kind,
        // otherwise initial.
        mutableStateOf(stored as? T ?: initial)
    }

// The chosen options' labels, or the placeholder; a click opens the options, the chosen ones
// checked.
@Composable
private fun OptionMenu(
    options: List<UISelectInputOption>,
    chosen: List<String>,
    placeholder: String?,
    textStyle: TextStyle,
    modifier: Modifier,
    closeOnChoice: Boolean,
    onChoose: (String) -> Unit,
) {
    // Whether the dropdown is open; it is local to this menu and starts closed.
    var expanded by remember { mutableStateOf(false) }
    Box(modifier) {
        // Labels follow the options' order, not the order of choosing; an option without a label
        // shows its value.
        val labels = options.filter { it.value in chosen }.map { it.label ?: it.value.orEmpty() }
        BasicText(
            labels.joinToString(", ").ifEmpty { placeholder.orEmpty() },
            Modifier.clickable { expanded = true },
            style = textStyle,
        )
        // Tapping outside closes the menu; with closeOnChoice false this is the only way to close
        // it.
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // Each option reports its value, or an empty string when it has none.
            options.forEach { option ->
                DropdownMenuItem(
                    text = { BasicText(option.label ?: option.value.orEmpty(), style = textStyle) },
                    onClick = {
                        onChoose(option.value.orEmpty())
                        if (closeOnChoice) expanded = false
                    },
                    leadingIcon = if (option.value in chosen) {
                        { Icon(Icons.Default.Check, "Chosen") }
                    } else {
                        // Unchosen options get no icon slot at all.
                        null
                    },
                )
            }
        }
    }
}
