/*
 * Maps a text input block, an id plus its input data, to and from JSON in the same way UITextBlock
 * does. decode rejects anything that is not a JSON object, and encode tags the output with its
 * type name before adding the fields that are set.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

class UITextInputBlock (
    val id: kotlin.String? = null,
    val data: UITextInputBlockData? = null,
) {
    companion object {
        fun decode(el: JsonElement?): UITextInputBlock? {
            if (el == null) return null
            if (el !is JsonObject) return null
            return UITextInputBlock(
                id = StringDecoder.decode(el.jsonObject["id"]),
                data = UITextInputBlockData.decode(el.jsonObject["data"]),
            )
        }


        fun encode(data: UITextInputBlock?): JsonElement? {
            if (data == null) return  JsonNull
            return JsonObject(buildMap {
                put("__typename", JsonPrimitive("UITextInputBlock"))
                if (data.id != null) {
                    StringEncoder.encode(data.id)?.let {
                        put("id", it)
                    }
                }
                // The nested data goes to UITextInputBlockData, and its result is dropped if that
                // encoder returns null.
                if (data.data != null) {
                    UITextInputBlockData.encode(data.data)?.let {
                        put("data", it)
                    }
                }
            })
        }
    }
}
