/*
 * Renders a Material switch whose checked state is kept in step with a boolean entry in the shared
 * form container under the block's key.
 */
package app.privomex.privomex.component.renderer

import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import app.privomex.privomex.component.provider.container.ContainerContext
import app.privomex.privomex.data.Container
import app.privomex.privomex.data.FormValue
import app.privomex.privomex.schema.UISwitchInputBlock

@Composable
fun Switch(block: UISwitchInputBlock, modifier: Modifier = Modifier) {
    val container = ContainerContext.value
    // remember runs this only on first composition, so seeding happens once; a stored Bool wins
    // over block.data.value, which defaults to false.
    var checked: Boolean by remember {
        var initialChecked = block.data?.value ?: false
        // Reuse a stored form value if present, otherwise seed the form with the initial state
        block.data?.key?.let {
            val formValue = container.getFormValue(it)
            if (formValue is FormValue.Bool)
                initialChecked = formValue.bool
            else
                container.setFormValue(it, FormValue.Bool(initialChecked))
        }
        mutableStateOf(initialChecked)
    }
    Switch(
        checked,
        onCheckedChange = {
            checked = it
            block.data?.key?.let { key ->
                container.setFormValue(key, FormValue.Bool(it))
            }
        },
        modifier = modifier
    )
}
