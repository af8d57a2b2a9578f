package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/**
 * Every field is optional, and a missing or undecodable key becomes null, so a frame may carry any
 * subset of these values.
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
    val borderColor: app.privomex.privomex.schema.Color? = null,
    val background: app.privomex.privomex.schema.Color? = null,
    val backgroundSrc: String? = null,
    val shadow: app.privomex.privomex.schema.BoxShadow? = null,
) {
    companion object {
        /**
         * Returns null for a missing or non-object element rather than throwing. Each field
         * decodes on its own, so one malformed value such as "width": "12" nulls only that field,
         * not the whole frame.
         */
        fun decode(element: JsonElement?): FrameData? {
            if (element == null) {
                return null
            }
            if (element !is JsonObject) {
                return null
            }
            
            // "__typename" is not read here, so decoding accepts objects with or without it.
            return FrameData(
                width = app.privomex.privomex.schema.IntDecoder.decode(element["width"]),
                height = app.privomex.privomex.schema.IntDecoder.decode(element["height"]),
                paddingLeft = app.privomex.privomex.schema.IntDecoder.decode(element["paddingLeft"]),
                paddingRight = app.privomex.privomex.schema.IntDecoder.decode(element["paddingRight"]),
                paddingTop = app.privomex.privomex.schema.IntDecoder.decode(element["paddingTop"]),
                paddingBottom = app.privomex.privomex.schema.IntDecoder.decode(element["paddingBottom"]),
                borderRadius = app.privomex.privomex.schema.IntDecoder.decode(element["borderRadius"]),
                borderTopLeftRadius = app.privomex.privomex.schema.IntDecoder.decode(element["borderTopLeftRadius"]),
                borderTopRightRadius = app.privomex.privomex.schema.IntDecoder.decode(element["borderTopRightRadius"]),
                borderBottomRightRadius = app.privomex.privomex.schema.IntDecoder.decode(element["borderBottomRightRadius"]),
                borderBottomLeftRadius = app.privomex.privomex.schema.IntDecoder.decode(element["borderBottomLeftRadius"]),
                borderWidth = app.privomex.privomex.schema.IntDecoder.decode(element["borderWidth"]),
                borderColor = app.privomex.privomex.schema.Color.decode(element["borderColor"]),
                background = app.privomex.privomex.schema.Color.decode(element["background"]),
                backgroundSrc = app.privomex.privomex.schema.StringDecoder.decode(element["backgroundSrc"]),
                shadow = app.privomex.privomex.schema.BoxShadow.decode(element["shadow"]),
            )
        }

        /**
         * A null frame encodes to JsonNull, not to Kotlin null. So callers putting the result into
         * a parent object write an explicit null key.
         */
        fun encode(data: FrameData?): JsonElement? {
            if (data == null) {
                return JsonNull
            }
            return buildJsonObject {
                // Written unconditionally, so a frame with all fields null still encodes as an
                // object holding only this key.
                put("__typename", JsonPrimitive("FrameData"))
                // Null fields are left out instead of being written as JsonNull, so
                // decode(encode(x)) gives back the same nulls. If an encoder ever yields null,
                // `return@let` skips the key instead of inserting it.
                data.width?.let { put("width", app.privomex.privomex.schema.IntEncoder.encode(it) ?: return@let) }
                data.height?.let { put("height", app.privomex.privomex.schema.IntEncoder.encode(it) ?: return@let) }
                data.paddingLeft?.let { put("paddingLeft", app.privomex.privomex.schema.IntEncoder.encode(it) ?: return@let) }
                data.paddingRight?.let { put("paddingRight", app.privomex.privomex.schema.IntEncoder.encode(it) ?: return@let) }
                data.paddingTop?.let { put("paddingTop", app.privomex.privomex.schema.IntEncoder.encode(it) ?: return@let) }
                data.paddingBottom?.let { put("paddingBottom", app.privomex.privomex.schema.IntEncoder.encode(it) ?: return@let) }
                data.borderRadius?.let { put("borderRadius", app.privomex.privomex.schema.IntEncoder.encode(it) ?: return@let) }
                data.borderTopLeftRadius?.let { put("borderTopLeftRadius", app.privomex.privomex.schema.IntEncoder.encode(it) ?: return@let) }
                data.borderTopRightRadius?.let { put("borderTopRightRadius", app.privomex.privomex.schema.IntEncoder.encode(it) ?: return@let) }
                data.borderBottomRightRadius?.let { put("borderBottomRightRadius", app.privomex.privomex.schema.IntEncoder.encode(it) ?: return@let) }
                data.borderBottomLeftRadius?.let { put("borderBottomLeftRadius", app.privomex.privomex.schema.IntEncoder.encode(it) ?: return@let) }
                data.borderWidth?.let { put("borderWidth", app.privomex.privomex.schema.IntEncoder.encode(it) ?: return@let) }
                data.borderColor?.let { put("borderColor", app.privomex.privomex.schema.Color.encode(it) ?: return@let) }
                data.background?.let { put("background", app.privomex.privomex.schema.Color.encode(it) ?: return@let) }
                data.backgroundSrc?.let { put("backgroundSrc", app.privomex.privomex.schema.StringEncoder.encode(it) ?: return@let) }
                data.shadow?.let { put("shadow", app.privomex.privomex.schema.BoxShadow.encode(it) ?: return@let) }
            }
        }
    }
}
