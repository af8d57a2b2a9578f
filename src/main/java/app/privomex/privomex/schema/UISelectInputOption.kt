/*
 * Converts one option of a select list, a value paired with its label, to and from a JsonObject;
 * UISelectInputBlockData calls it once for each entry of its options list.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

class UISelectInputOption(
  val value: String? = null,
  val label: String? = null
) {
  companion object {
    fun decode(element: JsonElement?): UISelectInputOption? {
      if (element == null) return null
      // A non-object entry decodes to null, and that null is what the options lambda in
      // UISelectInputBlockData gets back for it.
      if (element !is JsonObject) return null
      return UISelectInputOption(
        value = StringDecoder.decode(element.jsonObject["value"]),
        label = StringDecoder.decode(element.jsonObject["label"])
      )
    }

    /**
     * Both fields are optional: for example, an option with value "a" and no label encodes,
     * provided StringEncoder returns a value, to an object with only "__typename" and "value".
     */
    fun encode(data: UISelectInputOption?): JsonElement? {
      if (data == null) return JsonNull
      val output = mutableMapOf<String, JsonElement>()
      output["__typename"] = JsonPrimitive("UISelectInputOption")
      data.value?.let { property ->
        StringEncoder.encode(property)
      }?.let { property ->
        output["value"] = property
      }
      data.label?.let { property ->
        StringEncoder.encode(property)
      }?.let { property ->
        output["label"] = property
      }
      return JsonObject(output)
    }
  }
}
