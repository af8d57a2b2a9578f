/*
 * Holds the optional size, padding, corner radius, border, background and shadow settings of a
 * box, and converts them to and from a kotlinx JSON tree. decode reads each known key from a JSON
 * object through the matching per-type decoder. encode writes a tagged object back and leaves out
 * any field that is null. Because a missing key decodes as null, a value that is encoded and then
 * decoded keeps its null fields null.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/**
 * All properties are optional and immutable; null means the key was absent or could not be
 * decoded.
 */
class FrameData (
    val width: Int? = null,
    val height: Int? = null,
    val paddingLeft: Int? = null,
    val paddingRight: Int? = null,
    val paddingTop: Int? = null,
    val paddingBottom: Int? = null,
    val borderRadius: Int? = null,
    val borderTopLeftRadius: Int? = null,
    val borderTopRightRadius: Int? = null,
    val borderBottomRightRadius: Int? = null,
    val borderBottomLeftRadius: Int? = null,
    val borderWidth: Int? = null,
    val borderColor: Color? = null,
    val background: Color? = null,
    val backgroundSrc: String? = null,
    val shadow: BoxShadow? = null,
) {
    companion object {
        /**
         * Returns null only when the element is missing or not an object. Any object, even {},
         * yields a FrameData whose unreadable or absent fields are null, so one bad field never
         * rejects the whole frame. Keys it does not read, including __typename, are ignored.
         */
        fun decode(element: JsonElement?): FrameData? {
            if (element == null) {
                return null
            }
            // A JSON null is not a JsonObject, so it is also rejected here.
            if (element !is JsonObject) {
                return null
            }
            
            return FrameData(
                width = IntDecoder.decode(element["width"]),
                height = IntDecoder.decode(element["height"]),
                paddingLeft = IntDecoder.decode(element["paddingLeft"]),
                paddingRight = IntDecoder.decode(element["paddingRight"]),
                paddingTop = IntDecoder.decode(element["paddingTop"]),
                paddingBottom = IntDecoder.decode(element["paddingBottom"]),
                borderRadius = IntDecoder.decode(element["borderRadius"]),
                borderTopLeftRadius = IntDecoder.decode(element["borderTopLeftRadius"]),
                borderTopRightRadius = IntDecoder.decode(element["borderTopRightRadius"]),
                borderBottomRightRadius = IntDecoder.decode(element["borderBottomRightRadius"]),
                borderBottomLeftRadius = IntDecoder.decode(element["borderBottomLeftRadius"]),
                borderWidth = IntDecoder.decode(element["borderWidth"]),
                borderColor = Color.decode(element["borderColor"]),
                background = Color.decode(element["background"]),
                backgroundSrc = StringDecoder.decode(element["backgroundSrc"]),
                shadow = BoxShadow.decode(element["shadow"]),
            )
        }

        /**
         * A null frame becomes an explicit JsonNull, not a Kotlin null, so callers can still put
         * it into a parent object.
         */
        fun encode(data: FrameData?): JsonElement? {
            if (data == null) {
                return JsonNull
            }
            return buildJsonObject {
                // The type tag is written first and in every case, so FrameData() encodes to
                // {"__typename":"FrameData"}.
                put("__typename", JsonPrimitive("FrameData"))
                // The `?: return@let` skips the key when the encoder returns null. IntEncoder
                // returns a number for any non-null Int, so width = 10 becomes "width": 10.
                data.width?.let { put("width", IntEncoder.encode(it) ?: return@let) }
                data.height?.let { put("height", IntEncoder.encode(it) ?: return@let) }
                data.paddingLeft?.let { put("paddingLeft", IntEncoder.encode(it) ?: return@let) }
                data.paddingRight?.let { put("paddingRight", IntEncoder.encode(it) ?: return@let) }
                data.paddingTop?.let { put("paddingTop", IntEncoder.encode(it) ?: return@let) }
                data.paddingBottom?.let { put("paddingBottom", IntEncoder.encode(it) ?: return@let) }
                data.borderRadius?.let { put("borderRadius", IntEncoder.encode(it) ?: return@let) }
                data.borderTopLeftRadius?.let { put("borderTopLeftRadius", IntEncoder.encode(it) ?: return@let) }
                data.borderTopRightRadius?.let { put("borderTopRightRadius", IntEncoder.encode(it) ?: return@let) }
                data.borderBottomRightRadius?.let { put("borderBottomRightRadius", IntEncoder.encode(it) ?: return@let) }
                data.borderBottomLeftRadius?.let { put("borderBottomLeftRadius", IntEncoder.encode(it) ?: return@let) }
                data.borderWidth?.let { put("borderWidth", IntEncoder.encode(it) ?: return@let) }
                // Nested values go through their own type's encoder. Any null result from it
                // leaves the key out instead of writing null.
                data.borderColor?.let { put("borderColor", Color.encode(it) ?: return@let) }
                data.background?.let { put("background", Color.encode(it) ?: return@let) }
                data.backgroundSrc?.let { put("backgroundSrc", StringEncoder.encode(it) ?: return@let) }
                data.shadow?.let { put("shadow", BoxShadow.encode(it) ?: return@let) }
            }
        }
    }
}
