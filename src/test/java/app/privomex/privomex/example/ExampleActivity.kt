/*
 * A host activity that ExampleRun launches. It builds a Config whose onEvent prints each event's
 * name and payload as name=value pairs. One Container serves both an Embedding and a
 * RemoteConfigView, stacked in a Column inside PrivomexProvider. The project, experiment and
 * remote config ids come from system properties and fall back to "demo", "welcome" and "settings".
 */
package app.privomex.privomex.example

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import app.privomex.privomex.Config
import app.privomex.privomex.PrivomexProvider
import app.privomex.privomex.component.Embedding
import app.privomex.privomex.data.Container
import app.privomex.privomex.remoteconfig.RemoteConfigLoadingState
import app.privomex.privomex.remoteconfig.RemoteConfigView

/**
 * What a host app writes: a Container for the project, an embedding and a remote config.
 * System properties: example.project, example.experiment, example.remoteConfig; privomex.host
 * points the SDK at the CDN.
 */
class ExampleActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val config = Config(
            projectId = System.getProperty("example.project", "demo"),
            onEvent = { println("event: ${it.name} ${it.payload.orEmpty().joinToString { p -> "${p.name}=${p.value}" }}") },
        )
        val container = Container(this, config)
        setContent {
            PrivomexProvider {
                Column {
                    Embedding(container, System.getProperty("example.experiment", "welcome"))
                    // Nothing is drawn until loading completes. Then one Text appears per config
                    // entry, and a null entry prints "null = null".
                    RemoteConfigView(container, System.getProperty("example.remoteConfig", "settings")) { state ->
                        if (state is RemoteConfigLoadingState.Completed) {
                            state.variant.variant.configs.orEmpty().forEach { Text("${it?.key} = ${it?.value}") }
                        }
                    }
                }
            }
        }
    }
}
