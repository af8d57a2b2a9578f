/*
 * Checks that UIBlock JSON built with the shared helpers decodes into typed blocks and encodes
 * back stably. It also checks that unknown or mistyped input becomes null or UNKNOWN rather than
 * failing. Decoded blocks are union wrappers: data holds the block and data.data holds its fields.
 */
package app.privomex.privomex.schema

import app.privomex.privomex.page
import app.privomex.privomex.root
import app.privomex.privomex.text
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class SchemaTest {
    /**
     * The onClick uses "name" rather than "eventName" in order to test the fallback. Page 2 adds
     * frameHeight and modalScreenSize through extra.
     */
    private val json = root(
        "1",
        page("1", "COMPONENT", text("t", "Hi", onClick = """{"name":"go","destinationPageId":"2","payload":[{"name":"k","value":"v","ptype":"INTEGER"}]}""")),
        page("2", "MODAL", extra = ""","frameHeight":120,"modalScreenSize":"LARGE""""),
    )

    @Test
    fun aRootWithPagesAndBlocksDecodesAndSurvivesEncoding() {
        val decoded = UIBlock.decode(Json.parseToJsonElement(json)) as UIBlock.UnionUIRootBlock
        val pages = decoded.data.data!!.pages!!
        assertEquals(listOf("1", "2"), pages.map { it.id })
        assertEquals(PageKind.MODAL, pages[1].data?.kind)
        assertEquals(ModalScreenSize.LARGE, pages[1].data?.modalScreenSize)
        val flex = pages[0].data?.renderAs as UIBlock.UnionUIFlexContainerBlock
        assertEquals(FlexDirection.COLUMN, flex.data.data?.direction)
        val text = flex.data.data?.children?.single() as UIBlock.UnionUITextBlock
        assertEquals("Hi", text.data.data?.value)
        val onClick = text.data.data?.onClick!!
        // eventName falls back to name
        assertEquals("go" to "go", onClick.eventName to onClick.name)
        assertEquals(PropertyType.INTEGER, onClick.payload?.single()?.ptype)

        // Encoding, decoding and encoding again must give the same JSON, so one pass through the
        // encoder is stable. The fields of page 2 and the onClick's destination must survive that
        // pass.
        val encoded = UIBlock.encode(decoded)
        val again = UIBlock.decode(encoded) as UIBlock.UnionUIRootBlock
        assertEquals(encoded, UIBlock.encode(again))
        assertEquals(120, again.data.data?.pages?.get(1)?.data?.frameHeight)
        assertEquals("2", ((again.data.data?.pages?.get(0)?.data?.renderAs as UIBlock.UnionUIFlexContainerBlock)
            .data.data?.children?.single() as UIBlock.UnionUITextBlock).data.data?.onClick?.destinationPageId)
    }

    @Test
    fun unknownTypenamesAndWrongTypesDecodeToNull() {
        assertNull(UIBlock.decode(Json.parseToJsonElement("""{"__typename":"UIVideoBlock","id":"v"}""")))
        assertNull(UIBlock.decode(Json.parseToJsonElement("""{"id":"no typename"}""")))
        assertNull(UIBlock.decode(Json.parseToJsonElement("[]")))
        assertNull(UIBlock.decode(JsonNull))
        // Each mistyped field becomes null on its own while correct fields are kept. Here id and
        // value are numbers and "big" is not a known size, so only maxLines (2) survives.
        val text = UITextBlock.decode(Json.parseToJsonElement("""{"id":5,"data":{"value":3,"size":"big","maxLines":2}}"""))!!
        assertEquals(listOf(null, null, null, 2), listOf(text.id, text.data?.value, text.data?.size, text.data?.maxLines))
        // An unknown enum string maps to UNKNOWN, but a non-string value gives null.
        assertEquals(AlignItems.UNKNOWN, AlignItems.decode(JsonPrimitive("STRETCH")))
        assertNull(AlignItems.decode(JsonPrimitive(1)))
        assertEquals(ConditionOperator.LESS_THAN, ConditionOperator.decode(ConditionOperator.encode(ConditionOperator.LESS_THAN)))
    }
}
