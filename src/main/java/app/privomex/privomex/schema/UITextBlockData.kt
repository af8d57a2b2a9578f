/*
 * Converts a text block's display settings (text, size, colour, font design and weight, line
 * limit, frame and click action) between JSON and a Kotlin object. Scalars go through the shared
 * String and Int coders, and each nested type goes through its own companion decode and encode. A
 * change to one of those types' JSON shape therefore carries through here with no edit to this
 * file.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

class UITextBlockData (
    val value: kotlin.String? = null,
    val size: kotlin.Int? = null,
    val color: Color? = null,
    val design: FontDesign? = null,
    val weight: FontWeight? = null,
    val maxLines: kotlin.Int? = null,
    val frame: FrameData? = null,
    val onClick: UIBlockAction? = null,
) {
    companion object {
        fun decode(el: JsonElement?): UITextBlockData? {
            if (el == null) return null
            // A value that is present but not an object, such as a string or array, is treated the
            // same as an absent one.
            if (el !is JsonObject) return null
            // Each key is looked up on its own, and a missing key hands null to its decoder, so
            // any subset of fields may appear.
            return UITextBlockData(
                value = StringDecoder.decode(el.jsonObject["value"]),
                size = IntDecoder.decode(el.jsonObject["size"]),
                color = Color.decode(el.jsonObject["color"]),
                design = FontDesign.decode(el.jsonObject["design"]),
                weight = FontWeight.decode(el.jsonObject["weight"]),
                maxLines = IntDecoder.decode(el.jsonObject["maxLines"]),
                frame = FrameData.decode(el.jsonObject["frame"]),
                onClick = UIBlockAction.decode(el.jsonObject["onClick"]),
            )
        }


        fun encode(data: UITextBlockData?): JsonElement? {
            if (data == null) return  JsonNull
            // Fields are added after the type tag in declaration order. A field is left out when
            // the property is null or when its encoder returns null, so unset properties produce
            // no key at all.
            return JsonObject(buildMap {
                put("__typename", JsonPrimitive("UITextBlockData"))
                if (data.value != null) {
                    StringEncoder.encode(data.value)?.let {
                        put("value", it)
                    }
                }
                if (data.size != null) {
                    IntEncoder.encode(data.size)?.let {
                        put("size", it)
                    }
                }
                if (data.color != null) {
                    Color.encode(data.color)?.let {
                        put("color", it)
                    }
                }
                if (data.design != null) {
                    FontDesign.encode(data.design)?.let {
                        put("design", it)
                    }
                }
                if (data.weight != null) {
                    FontWeight.encode(data.weight)?.let {
                        put("weight", it)
                    }
                }
                if (data.maxLines != null) {
                    IntEncoder.encode(data.maxLines)?.let {
                        put("maxLines", it)
                    }
                }
                if (data.frame != null) {
                    FrameData.encode(data.frame)?.let {
                        put("frame", it)
                    }
                }
                // The click action is written last, and a block with no action has no onClick key.
                if (data.onClick != null) {
                    UIBlockAction.encode(data.onClick)?.let {
                        put("onClick", it)
                    }
                }
            })
        }
    }
}
