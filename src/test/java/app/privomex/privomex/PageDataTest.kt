/*
 * Robolectric tests of page-level data and actions. A page's httpRequest response fills {{path}}
 * placeholders in its texts and feeds a collection through its reference. A UIBlockActionBridge
 * dispatch, given as a JSON string, navigates, sends its request and reaches onEvent. Pages are
 * JSON built with the shared root, page and text helpers and decoded with UIRootBlock.decode.
 */
package app.privomex.privomex

import androidx.compose.foundation.layout.Column
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import app.privomex.privomex.component.Root
import app.privomex.privomex.component.bridge.UIBlockActionBridge
import app.privomex.privomex.schema.UIRootBlock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PageDataTest {
    @get:Rule val cdn = StubCdnRule()
    @get:Rule val compose = createComposeRule()

    /**
     * The !! makes the test fail at once when the JSON does not decode as a root block.
     */
    private fun decode(json: String) = UIRootBlock.decode(Json.parseToJsonElement(json))!!

    private fun waitFor(text: String) =
        compose.waitUntil(5000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * The fragment starts with a comma because it is spliced after a page's other fields through
     * extra.
     */
    private fun request(path: String) = ""","httpRequest":{"url":"${cdn.stub.url()}/$path","method":"GET"}"""

    @Test
    fun aPagesRequestFeedsItsTextsAndCollectionsAndAFailedOneLeavesThemEmpty() {
        cdn.putAt("api/user", """{"user":{"name":"Ada"},"items":[{"title":"One"},{"title":"Two"},{"title":"Three"}]}""".toByteArray())
        // Reference "items" names the three-element array. The first child is repeated once per
        // element with {{title}} taken from it, and the second child "Unused" is never shown.
        val grid = """{"__typename":"UICollectionBlock","id":"g","data":{"kind":"GRID","gridSize":2,"reference":"items",
            "children":[${text("item", "Item {{title}}")},${text("unused", "Unused")}]}}"""
        val fed = root("1", page("1", "COMPONENT", text("hello", "Hello {{user.name}}"), grid, extra = request("api/user")))
        // "api/missing" has no stubbed body, so the page has no data. {{user.name}} then fills as
        // empty text, giving "Bye !".
        val failed = root("1", page("1", "COMPONENT", text("bye", "Bye {{user.name}}!"), extra = request("api/missing")))
        val container = cdn.container()
        compose.setContent {
            Column {
                Root(Modifier, container, decode(fed))
                Root(Modifier, container, decode(failed))
            }
        }
        waitFor("Hello Ada")
        listOf("Item One", "Item Two", "Item Three").forEach { compose.onNodeWithText(it).assertExists() }
        compose.onNodeWithText("Unused").assertDoesNotExist()
        waitFor("Bye !")
    }

    @Test
    fun theBridgeNavigatesSendsTheRequestAndReachesOnEvent() {
        val events = mutableListOf<Event>()
        val bridge = UIBlockActionBridge()
        val pages = root("1", page("1", "COMPONENT", text("a", "First page")), page("2", "COMPONENT", text("b", "Second page")))
        val container = cdn.container()
        compose.setContent { Root(container = container, root = decode(pages), onEvent = { events += it }, eventBridge = bridge) }
        waitFor("First page")
        // The dispatch runs off the main thread. The test waits on the screen rather than on the
        // coroutine.
        CoroutineScope(Dispatchers.Default).launch {
            bridge.dispatch("""{"eventName":"moved","destinationPageId":"2",
                "httpRequest":{"url":"${cdn.stub.url()}/api/log","method":"POST","body":"{\"from\":\"bridge\"}"}}""")
        }
        waitFor("Second page")
        assertEquals(listOf("moved"), events.map { it.name })
        // The body reaches the stub exactly as written in the action's JSON, once the JSON escapes
        // are undone.
        assertEquals("""{"from":"bridge"}""", cdn.stub.received().single { it.path() == "/api/log" }.body())
    }
}
