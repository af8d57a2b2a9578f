/*
 * Maps a select input block, an id plus its UISelectInputBlockData payload, to and from a
 * JsonObject, and hands the nested payload to UISelectInputBlockData's own decode and encode.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

class UISelectInputBlock(
  val id: String? = null,
  val data: UISelectInputBlockData? = null
) {
  companion object {
    fun decode(element: JsonElement?): UISelectInputBlock? {
      if (element == null) return null
      // Any non-object element, such as a JSON array or primitive, yields null rather than a block
      // with empty fields.
      if (element !is JsonObject) return null
      return UISelectInputBlock(
        id = StringDecoder.decode(element.jsonObject["id"]),
        data = UISelectInputBlockData.decode(element.jsonObject["data"])
      )
    }

    fun encode(data: UISelectInputBlock?): JsonElement? {
      if (data == null) return JsonNull
      val output = mutableMapOf<String, JsonElement>()
      output["__typename"] = JsonPrimitive("UISelectInputBlock")
      data.id?.let { property ->
        StringEncoder.encode(property)
      }?.let { property ->
        output["id"] = property
      }
      // A null payload leaves the "data" key out of the output altogether.
      data.data?.let { property ->
        UISelectInputBlockData.encode(property)
      }?.let { property ->
        output["data"] = property
      }
      return JsonObject(output)
    }
  }
}
