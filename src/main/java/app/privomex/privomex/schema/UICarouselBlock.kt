/*
 * Maps a carousel block, made of an id and its UICarouselBlockData, to and from a JSON object
 * tagged with "__typename". The nested data part is handed to UICarouselBlockData's own decode and
 * encode.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

class UICarouselBlock(val id: String? = null, val data: UICarouselBlockData? = null) {
    companion object {
        fun decode(element: JsonElement?): UICarouselBlock? {
            if (element == null) return null
            // Non-object input, such as an array or a primitive, yields null rather than an
            // exception.
            if (element !is JsonObject) return null
            return UICarouselBlock(
                StringDecoder.decode(element.jsonObject["id"]), 
                UICarouselBlockData.decode(element.jsonObject["data"]), 
            )
        }

        fun encode(data: UICarouselBlock?): JsonElement? {
            if (data == null) return JsonNull
            val map = mutableMapOf<String, JsonElement>()
            map["__typename"] = JsonPrimitive("UICarouselBlock")
            val id = data.id
            if (id != null) {
                val element = StringEncoder.encode(id)
                if (element != null) map["id"] = element
            }
            // This local shadows the parameter, so from here on data is the nested
            // UICarouselBlockData, not the block.
            val data = data.data
            if (data != null) {
                val element = UICarouselBlockData.encode(data)
                if (element != null) map["data"] = element
            }
            return JsonObject(map)
        }
    }
}
