/*
 * Maps a text block, an id paired with its display data, to and from JSON, and hands the nested
 * data object to UITextBlockData's own decode and encode.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

class UITextBlock (
    val id: kotlin.String? = null,
    val data: UITextBlockData? = null,
) {
    companion object {
        fun decode(el: JsonElement?): UITextBlock? {
            if (el == null) return null
            if (el !is JsonObject) return null
            return UITextBlock(
                id = StringDecoder.decode(el.jsonObject["id"]),
                data = UITextBlockData.decode(el.jsonObject["data"]),
            )
        }


        fun encode(data: UITextBlock?): JsonElement? {
            // A null block encodes to JsonNull, not Kotlin null, so callers get a JSON value they
            // can put straight into a parent object.
            if (data == null) return  JsonNull
            return JsonObject(buildMap {
                // The type tag is written on encode, but decode never reads it.
                put("__typename", JsonPrimitive("UITextBlock"))
                if (data.id != null) {
                    StringEncoder.encode(data.id)?.let {
                        put("id", it)
                    }
                }
                if (data.data != null) {
                    UITextBlockData.encode(data.data)?.let {
                        put("data", it)
                    }
                }
            })
        }
    }
}
