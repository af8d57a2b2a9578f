/*
 * Converts a named page block, with an id, a name and a nested data payload, to and from a JSON
 * object. decode and encode mirror each other field by field. The nested payload is handed to
 * UIPageBlockData for both directions.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

class UIPageBlock (
  val id: String? = null,
  val name: String? = null,
  val data: UIPageBlockData? = null
 ){

  companion object {
      /**
       * Yields null for a null or non-object element; otherwise each of the three keys is read
       * independently.
       */
      fun decode(element: JsonElement?): UIPageBlock? {
          if (element == null) {
              return null
          } else if (element !is JsonObject) {
              return null
          } else {
              return UIPageBlock(
                  id = StringDecoder.decode(element.jsonObject["id"]),
                  name = StringDecoder.decode(element.jsonObject["name"]),
                  data = UIPageBlockData.decode(element.jsonObject["data"])
              )
          }
      }

      fun encode(data: UIPageBlock?): JsonElement? {
          // Null input becomes JsonNull, a JSON value, despite the nullable return type.
          if (data == null) {
              return JsonNull
          } else {
              val map = mutableMapOf<String, JsonElement>()
                // The tag is written even when id, name and data are all null, giving an object
                // with only "__typename".
                map["__typename"] = JsonPrimitive("UIPageBlock")
              if (data.id != null) StringEncoder.encode(data.id)?.let { map["id"] = it }
              if (data.name != null) StringEncoder.encode(data.name)?.let { map["name"] = it }
              // The data entry is skipped when the payload is null or when its encoder returns
              // null.
              if (data.data != null) UIPageBlockData.encode(data.data)?.let { map["data"] = it }

            return JsonObject(map)
          }
      }
  }
}
