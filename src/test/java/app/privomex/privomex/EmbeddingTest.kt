/*
 * Robolectric tests that render Embedding composables inside PrivomexProvider against the stub
 * CDN. They check that a found component's text appears, that an unknown experiment ends NotFound
 * and an undecodable component ends Failed, and that the provider's content sees the theme's body
 * text style. show puts every experiment into one Column over one container and records each
 * experiment's latest loading state in states, so a test can wait on states as well as on rendered
 * text.
 */
package app.privomex.privomex

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.test.hasTextExactly
import androidx.compose.ui.test.junit4.createComposeRule
import app.privomex.privomex.component.Embedding
import app.privomex.privomex.component.EmbeddingLoadingState
import app.privomex.privomex.data.FailedToDecodeException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EmbeddingTest {
    @get:Rule val cdn = StubCdnRule()
    @get:Rule val compose = createComposeRule()

    private val states = mutableMapOf<String, EmbeddingLoadingState>()

    private fun show(vararg experimentIds: String) {
        val container = cdn.container()
        compose.setContent {
            PrivomexProvider {
                Column {
                    experimentIds.forEach { id ->
                        Embedding(container, id) {
                            // Only the latest state is kept. States other than Completed render
                            // their class name as text.
                            states[id] = it
                            if (it is EmbeddingLoadingState.Completed) it.view() else Text(it.javaClass.simpleName)
                        }
                    }
                }
            }
        }
    }

    @Test
    fun showsTheComponentOfTheUsersVariant() {
        // The CDN serves experiment "exp" pointing at component "comp", whose one page holds a
        // single text block.
        cdn.putEmbedding("exp", "comp", root("1", page("1", "COMPONENT", text("t", "Hello from the CDN"))))
        show("exp")
        compose.waitUntil(5000) { compose.onAllNodes(hasTextExactly("Hello from the CDN")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun anUnknownExperimentIsNotFoundAndABadComponentFails() {
        cdn.putEmbedding("broken", "comp", "{not json")
        show("missing", "broken")
        // Both embeddings load side by side. The wait ends only once each has reached its final
        // state.
        compose.waitUntil(5000) { states["missing"] is EmbeddingLoadingState.NotFound && states["broken"] is EmbeddingLoadingState.Failed }
        assertTrue((states["broken"] as EmbeddingLoadingState.Failed).e is FailedToDecodeException)
    }

    @Test
    fun theProvidersContentIsInsideTheTheme() {
        var style: TextStyle? = null
        var themed: TextStyle? = null
        // Content inside the provider should read MaterialTheme's bodyLarge as its LocalTextStyle.
        compose.setContent { PrivomexProvider { style = LocalTextStyle.current; themed = MaterialTheme.typography.bodyLarge } }
        compose.runOnIdle { assertEquals(themed, style) }
    }
}
