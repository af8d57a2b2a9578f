/*
 * Robolectric Compose tests that render a UIRootBlock built from the JSON helpers in
 * StubCdnRule.kt, either directly through Root or fetched through Embedding. They click texts and
 * check what reaches the callbacks. Each test records events, tooltips, dismissals and page sizes
 * into the lists below and asserts on them once the screen has settled. StubCdnRule points the SDK
 * at a fresh stub for every test, so the Container built from it reads only what the test wrote.
 */
package app.privomex.privomex

import android.app.Application
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import app.privomex.privomex.component.Embedding
import app.privomex.privomex.component.Root
import app.privomex.privomex.schema.UIRootBlock
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RootTest {
    @get:Rule val cdn = StubCdnRule()
    @get:Rule val compose = createAndroidComposeRule<ComponentActivity>()

    private val events = mutableListOf<Event>()
    private val sizes = mutableListOf<Pair<Int?, Int?>>()
    private val tooltips = mutableListOf<String>()
    private val dismissed = mutableListOf<UIRootBlock>()
    /**
     * A getter, so each use reads the Robolectric shadow of the application afresh. It is used to
     * read the activities the app started and to make unresolvable intents fail.
     */
    private val app get() = shadowOf(ApplicationProvider.getApplicationContext<Application>())

    /**
     * Renders a root whose current page is always "1". The !! fails the test at once if decoding
     * gives null. The decoded root is returned so a test can compare it with what onDismiss
     * received.
     */
    private fun show(vararg pages: String): UIRootBlock {
        val root = UIRootBlock.decode(Json.parseToJsonElement(root("1", *pages)))!!
        val container = cdn.container()
        compose.setContent {
            PrivomexProvider {
                Root(
                    container = container, root = root, onEvent = { events += it }, onNextTooltip = { tooltips += it },
                    onDismiss = { dismissed += it }, onSizeChange = { w, h -> sizes += w to h },
                )
            }
        }
        return root
    }

    /**
     * These checks count matching nodes instead of asserting, so they can run inside waitUntil
     * without throwing while a page is still loading.
     */
    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    private fun described(label: String) = compose.onAllNodes(hasContentDescription(label)).fetchSemanticsNodes().isNotEmpty()
    /**
     * Waits up to 5 s for the text, because pages can appear after asynchronous work. It then
     * waits for idle so that callbacks triggered by the click have run before the caller asserts.
     */
    private fun click(text: String) {
        compose.waitUntil(5000) { shown(text) }
        compose.onNodeWithText(text).performClick()
        compose.waitForIdle()
    }

    /**
     * go("2") gives {"eventName":"go2","destinationPageId":"2"}. Any extra is spliced in after the
     * destination, so it must begin with a comma.
     */
    private fun go(destination: String, extra: String = "") = """{"eventName":"go$destination","destinationPageId":"$destination"$extra}"""

    @Test
    fun embeddingShowsTheNamedPageAndHandsTheEventToBothListeners() {
        val configEvents = mutableListOf<Event>()
        val dispatched = mutableListOf<PrivomexEvent>()
        // The first property is complete, the second has no value and the third has only a value.
        // The expected Event below shows the missing value becoming "", the missing name "" and
        // the missing ptype UNKNOWN.
        val payload = ""","payload":[{"name":"n","value":"7","ptype":"INTEGER"},{"name":"s","ptype":"STRING"},{"value":"v"}]"""
        cdn.putEmbedding("exp", "comp", root("1",
            page("1", "COMPONENT", text("a", "Go", go("2", payload))),
            page("2", "COMPONENT", text("b", "Page two"))))
        // These listeners sit on the Config, unlike the onEvent given to Embedding below, so both
        // paths can be checked.
        val container = cdn.container(onEvent = { configEvents += it }, onDispatch = { dispatched += it })
        compose.setContent { PrivomexProvider { Embedding(container, "exp", onEvent = { events += it }) } }

        click("Go")
        compose.waitUntil(5000) { shown("Page two") && !shown("Go") }
        val expected = Event("go2", null, listOf(
            EventProperty("n", "7", EventPropertyType.INTEGER),
            EventProperty("s", "", EventPropertyType.STRING),
            EventProperty("", "v", EventPropertyType.UNKNOWN),
        ))
        // The same Event reaches the Embedding listener and the Config listener. The dispatch
        // listener gets only the event name.
        assertEquals(listOf(expected), events)
        assertEquals(listOf(expected), configEvents)
        assertEquals(listOf(PrivomexEvent("go2")), dispatched)
    }

    @Test
    fun rootShowsTheNamedPageAndReportsEachPagesSize() {
        show(page("1", "COMPONENT", text("a", "Go", go("2")), extra = ""","frameWidth":100,"frameHeight":50"""),
            page("2", "COMPONENT", text("b", "Page two"), extra = ""","frameWidth":200,"frameHeight":80"""))
        click("Go")
        compose.waitUntil(5000) { shown("Page two") && !shown("Go") }
        // Size is reported once per page shown, in the order shown, taken from that page's
        // frameWidth and frameHeight.
        assertEquals(listOf<Pair<Int?, Int?>>(100 to 50, 200 to 80), sizes)
    }

    @Test
    fun modalPagesStackInTheSheetGoBackAndCloseWithDismiss() {
        val root = show(page("1", "COMPONENT", text("a", "Open", go("2"))),
            page("2", "MODAL", text("b", "First modal", go("3"))),
            page("3", "MODAL", text("c", "Second modal")))
        click("Open")
        // The first modal in the sheet offers Close and no Back. Once a second modal is stacked,
        // Back replaces Close.
        compose.waitUntil(5000) { shown("First modal") && described("Close") && !described("Back") }
        click("First modal")
        compose.waitUntil(5000) { shown("Second modal") && described("Back") && !described("Close") }
        compose.onNodeWithContentDescription("Back").performClick()
        compose.waitUntil(5000) { shown("First modal") && !shown("Second modal") && described("Close") }
        // Going back within the sheet does not count as a dismissal.
        assertEquals(listOf<UIRootBlock>(), dismissed)
        compose.onNodeWithContentDescription("Close").performClick()
        compose.waitUntil(5000) { !shown("First modal") && !described("Close") }
        assertEquals(listOf(root), dismissed)
        // Closing the sheet reports the root to onDismiss and leaves the component page underneath
        // on screen.
        assertEquals(true, shown("Open"))
    }

    @Test
    fun tooltipDismissedAndTriggerPagesReachTheirCallbacks() {
        val root = show(page("1", "COMPONENT", text("a", "Tip", go("t")), text("b", "Leave", go("d")), text("c", "Fire", go("f"))),
            page("t", "TOOLTIP"), page("d", "DISMISSED"),
            page("f", "TRIGGER", extra = ""","triggerSetting":{"onTrigger":${go("2")}}"""),
            page("2", "COMPONENT", text("e", "Page two")))
        click("Tip")
        click("Leave")
        // A TOOLTIP page reports its page id to onNextTooltip, and a DISMISSED page reports the
        // root to onDismiss.
        assertEquals(listOf("t"), tooltips)
        assertEquals(listOf(root), dismissed)
        click("Fire")
        compose.waitUntil(5000) { shown("Page two") }
        // The TRIGGER page runs its onTrigger action. The assertion expects that action's event
        // "go2" before "gof", the event of the click that reached the trigger page.
        assertEquals(listOf("got", "god", "go2", "gof"), events.map { it.name })
    }

    @Test
    fun deepLinksAndWebPagesOpenOutsideTheAppAndTheWebPageTriggersOnReturn() {
        show(page("1", "COMPONENT", text("a", "Link", """{"eventName":"link","deepLink":"app://x/1"}"""),
                text("b", "Web", go("w")), text("c", "Bad link", """{"deepLink":"nowhere://x"}""")),
            page("w", "WEBVIEW_MODAL", extra = ""","webviewUrl":"https://example.com/w","triggerSetting":{"onTrigger":{"eventName":"back"}}"""))
        // Each call takes the next started intent off Robolectric's queue, so one call consumes
        // one launch.
        fun started(): Intent? = app.nextStartedActivity
        fun returns() = events.count { it.name == "back" }

        click("Link")
        started()!!.let { assertEquals(Intent.ACTION_VIEW to "app://x/1", it.action to it.dataString) }
        assertEquals("app://x/1", events.single().deepLink)

        click("Web")
        started()!!.let { assertEquals(Intent.ACTION_VIEW to "https://example.com/w", it.action to it.dataString) }
        assertEquals(0, returns())
        val scenario = compose.activityRule.scenario
        // Moving the activity back through STARTED to RESUMED stands for returning from the
        // browser. That return runs the web page's onTrigger once.
        scenario.moveToState(Lifecycle.State.STARTED)
        scenario.moveToState(Lifecycle.State.RESUMED)
        compose.waitUntil(5000) { returns() == 1 }
        compose.waitForIdle()
        // A second return must not fire the trigger again.
        scenario.moveToState(Lifecycle.State.STARTED)
        scenario.moveToState(Lifecycle.State.RESUMED)
        compose.waitForIdle()
        assertEquals(1, returns())

        // With nothing to open them, a link does nothing and a web page's trigger runs at once.
        app.checkActivities(true)
        click("Bad link")
        click("Web")
        assertNull(started())
        assertEquals(2, returns())
    }
}
