/*
 * Holds an id and a flex container's data, converting both to and from a JSON object. decode
 * returns null for input that is not an object. encode returns JsonNull for null input; otherwise
 * it writes a __typename tag, then id and data when they are not null.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

class UIFlexContainerBlock(
  val id: String? = null,
  val data: UIFlexContainerBlockData? = null,
  ) {
  companion object {

    /**
     * A missing id or data key leaves that property null. The __typename key is not read.
     */
    fun decode(element: JsonElement?): UIFlexContainerBlock? {
      if (element == null) return null
      if (element !is JsonObject) return null
      return UIFlexContainerBlock(
          StringDecoder.decode(element.jsonObject["id"]),
          UIFlexContainerBlockData.decode(element.jsonObject["data"]),
      )
    }

    fun encode(data: UIFlexContainerBlock?): JsonElement? {
      if (data == null) return JsonNull
      val result = LinkedHashMap<String, JsonElement>()
      result["__typename"] = JsonPrimitive("UIFlexContainerBlock")
      data.id?.let {
        StringEncoder.encode(it) ?. let {
          result["id"] = it
        }
      }
      // The nested data object gets its own __typename from UIFlexContainerBlockData.encode.
      data.data?.let {
        UIFlexContainerBlockData.encode(it) ?. let {
          result["data"] = it
        }
      }
      return JsonObject(result)
    }

  }

}
