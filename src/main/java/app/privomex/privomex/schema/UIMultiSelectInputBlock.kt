/*
 * Pairs a multi-select input block's id with its UIMultiSelectInputBlockData payload and converts
 * both to and from a JSON object. The payload is handed to that class's decode and encode.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

class UIMultiSelectInputBlock(
  public val id: String? = null,
  public val `data`: UIMultiSelectInputBlockData? = null
) {
  public companion object {
    /**
     * Returns null for null or non-object JSON. Otherwise "id" and "data" are read independently,
     * so one can be missing while the other still decodes.
     */
    public fun decode(element: JsonElement?): UIMultiSelectInputBlock? {
      if (element == null) return null
      if (element !is JsonObject) return null
      return UIMultiSelectInputBlock(
        id = StringDecoder.decode(element.jsonObject["id"]),
        data = UIMultiSelectInputBlockData.decode(element.jsonObject["data"])
      )
    }

    public fun encode(`data`: UIMultiSelectInputBlock?): JsonElement? {
      if (data == null) return JsonNull
      val map = buildMap<String, JsonElement> {
        // The output is tagged with this class name. An id or data value follows only when it is
        // non-null and its encoder returns a value.
        put("__typename", JsonPrimitive("UIMultiSelectInputBlock"))
        data.id?.also {
          val encoded = StringEncoder.encode(it)
          if (encoded != null) put("id", encoded)
        }
        data.data?.also {
          val encoded = UIMultiSelectInputBlockData.encode(it)
          if (encoded != null) put("data", encoded)
        }
      }
      return JsonObject(map)
    }
  }
}
