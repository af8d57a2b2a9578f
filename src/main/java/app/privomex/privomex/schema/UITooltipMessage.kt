/*
 * Holds a tooltip message with an optional title and converts it to and from a JSON object tagged
 * with "__typename". Non-object input decodes to null, and null encodes to JsonNull.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

public class UITooltipMessage(
  public val title: String? = null
) {
  public companion object {
    public fun decode(element: JsonElement?): UITooltipMessage? {
      if (element == null) return null
      if (element !is JsonObject) return null

      return UITooltipMessage(
        title = element.jsonObject["title"].let { StringDecoder.decode(it) },
      )
    }

    public fun encode(`data`: UITooltipMessage?): JsonElement? {
      if (data == null) return JsonNull
      return JsonObject(buildMap {
        put("__typename", JsonPrimitive("UITooltipMessage"))
        // A null title is left out, so the object then holds only the type tag.
        data.title?.let { element -> StringEncoder.encode(element) }?.let { put("title", it) }
      })
    }
  }
}
