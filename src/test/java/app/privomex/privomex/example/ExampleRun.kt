/*
 * Launches ExampleActivity against a stub that serves a folder on disk and prints the texts on
 * screen. Rule order 0 starts the stub and sets privomex.host before rule order 1 launches the
 * activity, so the Container made in onCreate already sees the stub's address. printScreen waits
 * for loading to finish before printing, and one optional click leads to a second print.
 */
package app.privomex.privomex.example

import CdnStub
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.nio.file.Paths
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Runs the example against the CDN stub serving stubs/cdn (or -Dstub.folder), prints the texts on
 * screen, and with -Dexample.click=TEXT clicks that text and prints the screen again.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleRun {
    @get:Rule(order = 0)
    val cdn = object : ExternalResource() {
        lateinit var stub: CdnStub
        override fun before() {
            stub = CdnStub(Paths.get(System.getProperty("stub.folder", "stubs/cdn")), 0)
            System.setProperty("privomex.host", stub.url())
        }
        override fun after() = stub.stop()
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<ExampleActivity>()

    private fun printScreen(title: String) {
        // Waits up to 10 s until no indeterminate progress indicator is left, which is taken to
        // mean loading has finished.
        compose.waitUntil(10_000) {
            compose.onAllNodes(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).fetchSemanticsNodes().isEmpty()
        }
        // A fixed half-second pause after the spinners disappear lets later updates land before
        // the idle wait and the print.
        Thread.sleep(500)
        compose.waitForIdle()
        println("--- $title")
        // The unmerged tree is used so every Text node prints on its own line instead of being
        // merged into its parent's text.
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes().flatMap { it.config[SemanticsProperties.Text] }.forEach { println("screen: ${it.text}") }
    }

    @Test
    fun run() {
        printScreen("shown")
        // Without example.click, the run ends after the first print.
        val click = System.getProperty("example.click") ?: return
        compose.onNodeWithText(click).performClick()
        printScreen("after clicking $click")
    }
}
