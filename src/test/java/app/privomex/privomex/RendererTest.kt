/*
 * Robolectric tests of how Root renders each block type. They cover flex rows, grid and carousel
 * layout, and an image fetched from the stub. They check the shown state of switch, text, select
 * and multi-select inputs and how those inputs write FormValues into their Container. They also
 * cover click actions on text, and a carousel that repeats its first child per referenced element
 * and turns on a timer. Blocks are written as JSON strings by block and options, and decode wraps
 * them in a single page.
 */
package app.privomex.privomex

import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertHasNoClickAction
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import app.privomex.privomex.component.Root
import app.privomex.privomex.data.Container
import app.privomex.privomex.data.FormValue
import app.privomex.privomex.schema.UIRootBlock
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RendererTest {
    @get:Rule val cdn = StubCdnRule()
    @get:Rule val compose = createComposeRule()

    /**
     * For example, block("Image", "img", d) gives
     * {"__typename":"UIImageBlock","id":"img","data":{d}}.
     */
    private fun block(type: String, id: String, data: String) = """{"__typename":"UI${type}Block","id":"$id","data":{$data}}"""

    /**
     * Each option's value is its label's first letter, lower-cased. So "Small" and "Medium" become
     * s and m, and "Ay", "Bee" and "Cee" become a, b and c.
     */
    private fun options(vararg labels: String) =
        labels.joinToString(",", "\"options\":[", "]") { """{"value":"${it.take(1).lowercase()}","label":"$it"}""" }

    // A switch, a text input, a select with a placeholder and a multi-select with two chosen.
    private val inputs = arrayOf(
        block("SwitchInput", "sw", """"key":"news","value":true"""),
        block("TextInput", "ti", """"key":"name","value":"Ann""""),
        block("SelectInput", "se", """"key":"size","placeholder":"Pick a size",${options("Small", "Medium")}"""),
        block("MultiSelectInput", "ms", """"key":"tags","value":["a","c"],${options("Ay", "Bee", "Cee")}"""),
    )

    private fun decode(vararg blocks: String, extra: String = "") =
        UIRootBlock.decode(Json.parseToJsonElement(root("1", page("1", "COMPONENT", *blocks, extra = extra))))!!

    private fun exists(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    /**
     * Reads the four input keys in a fixed order. A key with no stored value gives null in its
     * place.
     */
    private fun Container.form() = listOf("news", "name", "size", "tags").map {
        when (val value = getFormValue(it)) {
            is FormValue.Bool -> value.bool
            is FormValue.Str -> value.str
            is FormValue.StrList -> value.strList
            null -> null
        }
    }

    @Test
    fun showsEachBlockWithItsTextAndState() {
        // A 4x4 PNG served at img.png. The wait below also requires the Image block to have
        // requested it.
        cdn.putAt("img.png", ByteArrayOutputStream().also { ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray())
        val items = (1..3).joinToString(",") { text("g$it", "g$it") }
        val root = decode(
            block("FlexContainer", "row", """"direction":"ROW","children":[${text("t", "Hello")},
                ${block("Image", "img", """"src":"${cdn.stub.url()}/img.png"""")}]"""),
            block("Collection", "grid", """"kind":"GRID","gridSize":2,"children":[$items]"""),
            block("Collection", "car", """"kind":"CAROUSEL","fullItemWidth":true,"itemHeight":40,
                "children":[${text("c1", "c1")},${text("c2", "c2")}]"""),
            *inputs,
        )
        compose.setContent { Root(container = cdn.container(), root = root) }
        compose.waitUntil(5000) { exists("Hello") && cdn.stub.received().any { it.method() == "GET" && it.path() == "/img.png" } }

        // Two grid items a line, the third below the first; the carousel shows its first page only.
        val (g1, g2, g3) = (1..3).map { compose.onNodeWithText("g$it").getBoundsInRoot() }
        // gridSize 2 puts g1 and g2 on the first row, left to right. g3 starts the second row in
        // g1's column.
        assertTrue(g1.top == g2.top && g2.left > g1.left && g3.top > g1.top && g3.left == g1.left)
        compose.onNodeWithText("c1").assertExists()
        compose.onNodeWithText("c2").assertDoesNotExist()
        compose.onNode(isToggleable()).assertIsOn()
        compose.onNode(hasSetTextAction()).assert(hasText("Ann"))
        compose.onNodeWithText("Pick a size").assertExists()
        // The chosen values a and c are shown by their labels, joined with ", ".
        compose.onNodeWithText("Ay, Cee").assertExists()
    }

    @Test
    fun typingTogglingAndChoosingKeepTheValuesInTheirContainer() {
        val root = decode(*inputs)
        val first = cdn.container()
        // Steps 0 and 1 show the same container, and step 2 shows a new one.
        val containers = listOf(first, first, cdn.container())
        var step by mutableStateOf(0)
        // key(step) drops the old composition on every step. Only the container can then bring the
        // entered values back.
        compose.setContent { key(step) { Root(container = containers[step], root = root) } }
        compose.waitUntil(5000) { exists("Pick a size") }
        // Shown values are written to the form before any edit.
        assertEquals(listOf(true, "Ann", "", listOf("a", "c")), first.form())

        compose.onNode(hasSetTextAction()).performTextReplacement("Bob")
        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithText("Pick a size").performClick()
        // Choosing "Medium" stores the select's value "m".
        compose.onNodeWithText("Medium").performClick()
        // A select closes on a choice; a multi-select stays open, and a second choice of one drops it.
        compose.onNodeWithText("Small").assertDoesNotExist()
        // The multi-select starts as a, c. Adding Bee makes it c, b once Ay is tapped again and
        // removed. The label stays "Bee, Cee" in option order even though the stored order is c,
        // b.
        compose.onNodeWithText("Ay, Cee").performClick()
        compose.onNodeWithText("Bee").performClick()
        compose.onNodeWithText("Ay").performClick()
        compose.onNodeWithText("Bee, Cee").assertExists()
        assertEquals(listOf(false, "Bob", "m", listOf("c", "b")), first.form())

        // The same container shows its stored values again; another one starts from the blocks'.
        step = 1
        // The select now shows its stored choice, Medium, instead of the placeholder.
        compose.waitUntil(5000) { exists("Medium") }
        compose.onNode(hasSetTextAction()).assert(hasText("Bob"))
        compose.onNode(isToggleable()).assertIsOff()
        compose.onNodeWithText("Bee, Cee").assertExists()
        step = 2
        compose.waitUntil(5000) { exists("Pick a size") }
        compose.onNode(isToggleable()).assertIsOn()
        assertEquals(listOf(true, "Ann", "", listOf("a", "c")), containers[2].form())
        assertEquals(listOf(false, "Bob", "m", listOf("c", "b")), first.form())
    }

    @Test
    fun aClickOnATextSendsItsRequestThenReachesTheHost() {
        val events = mutableListOf<Event>()
        val onClick = """{"eventName":"tapped","httpRequest":{"url":"${cdn.stub.url()}/api/clicked","method":"POST","body":"hi"}}"""
        val root = decode(text("t", "Tap me", onClick), text("p", "Plain"))
        compose.setContent { Root(container = cdn.container(), root = root, onEvent = { events += it }) }
        compose.waitUntil(5000) { exists("Tap me") }
        // A text without onClick gets no click action at all.
        compose.onNodeWithText("Plain").assertHasNoClickAction()

        compose.onNodeWithText("Tap me").performClick()
        // The POST is checked only after the event arrives, so it must already have reached the
        // stub by then.
        compose.waitUntil(5000) { events.isNotEmpty() }
        assertEquals(listOf("tapped"), events.map { it.name })
        assertTrue(cdn.stub.received().any { it.method() == "POST" && it.path() == "/api/clicked" && it.body() == "hi" })
    }

    @Test
    fun carouselsRepeatTheirFirstChildPerReferencedElementAndTurnByThemselves() {
        // Three elements, so the carousel has three pages: C Ann, C Bob and C Cy.
        cdn.putAt("api/items", """{"items":[{"name":"Ann"},{"name":"Bob"},{"name":"Cy"}]}""".toByteArray())
        val root = decode(
            block("Collection", "car", """"kind":"CAROUSEL","reference":"items","fullItemWidth":true,"itemHeight":40,
                "autoScroll":true,"autoScrollInterval":1,"children":[${text("c", "C {{name}}")}]"""),
            extra = ""","httpRequest":{"url":"${cdn.stub.url()}/api/items"}""",
        )
        compose.setContent { Root(container = cdn.container(), root = root) }
        compose.waitUntil(5000) { exists("C Ann") }

        // Each interval turns to the next page, and the last one wraps to the first.
        listOf("Ann", "Bob", "Cy", "Ann").zipWithNext().forEach { (from, to) ->
            compose.mainClock.advanceTimeBy(1000)
            compose.waitUntil(5000) { exists("C $to") && !exists("C $from") }
        }
    }
}
