/*
 * Pairs an image block's id with its UIImageBlockData payload. It converts the pair to and from a
 * JSON object whose "data" key holds the payload as encoded or decoded by UIImageBlockData.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

class UIImageBlock(
  public val id: String? = null,
  public val `data`: UIImageBlockData? = null
) {
  public companion object {
    /**
     * Null or non-object input gives null. An object missing both keys still gives an instance,
     * with a null id and null data.
     */
    public fun decode(element: JsonElement?): UIImageBlock? {
      if (element == null) return null
      if (element !is JsonObject) return null
      return UIImageBlock(
        id = StringDecoder.decode(element.jsonObject["id"]),
        data = UIImageBlockData.decode(element.jsonObject["data"])
      )
    }

    public fun encode(`data`: UIImageBlock?): JsonElement? {
      if (data == null) return JsonNull
      val map = buildMap<String, JsonElement> {
        // Absent id or data keys are left out, so the result always holds at least this type tag.
        put("__typename", JsonPrimitive("UIImageBlock"))
        data.id?.also {
          val encoded = StringEncoder.encode(it)
          if (encoded != null) put("id", encoded)
        }
        data.data?.also {
          val encoded = UIImageBlockData.encode(it)
          if (encoded != null) put("data", encoded)
        }
      }
      return JsonObject(map)
    }
  }
}
