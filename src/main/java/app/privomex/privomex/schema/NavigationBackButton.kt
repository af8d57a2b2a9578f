/*
 * Holds the back button's title, colour and visibility, and converts them to and from a JSON
 * object. Decoding reads each key through its own decoder and leaves missing keys null. Encoding
 * writes a "__typename" tag and only the fields that are set.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

class NavigationBackButton(
  val title: String? = null,
  val color: Color? = null,
  val visible: Boolean? = null,
) {
  companion object {
    fun decode(element: JsonElement?): NavigationBackButton? {
      if (element == null) return null
      // JSON null and arrays fail this check and yield null, while an empty object yields a button
      // whose fields are all null.
      if (element !is JsonObject) return null
      return NavigationBackButton(
        title = StringDecoder.decode(element.jsonObject["title"]),
        color = Color.decode(element.jsonObject["color"]),
        visible = BooleanDecoder.decode(element.jsonObject["visible"]),
      )
    }

    fun encode(data: NavigationBackButton?): JsonElement? {
      if (data == null) return JsonNull
      val jsonObject: MutableMap<String, JsonElement> = mutableMapOf()
      jsonObject["__typename"] = JsonPrimitive("NavigationBackButton")
      run {
        // return@run leaves only this block, so a missing title skips its key and the remaining
        // fields are still written.
        val item: String = data.title ?: return@run
        StringEncoder.encode(item)?.let { jsonObject["title"] = it }
      }
      run {
        val item: Color = data.color ?: return@run
        Color.encode(item)?.let { jsonObject["color"] = it }
      }
      run {
        val item: Boolean = data.visible ?: return@run
        BooleanEncoder.encode(item)?.let { jsonObject["visible"] = it }
      }
      return JsonObject(jsonObject)
    }
  }
}
