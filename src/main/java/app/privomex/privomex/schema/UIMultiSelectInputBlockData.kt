/*
 * Converts a multi-select input block between its JSON form and a Kotlin object, field by field.
 * Decoding reads each known key through a per-type decoder. Encoding writes a "__typename" tag and
 * then only the fields that are non-null. Each field has its own decode and encode helper, called
 * in the same order, so a new field needs a constructor parameter plus one line in each method.
 * Nested values such as options, color, fonts and frame go through their own types' decode and
 * encode.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

/** Multi Selection Input */
class UIMultiSelectInputBlockData(
  val key: String? = null,
  val options: List<UISelectInputOption>? = null,
  val value: List<String>? = null,
  val placeholder: String? = null,
  val size: Int? = null,
  val color: Color? = null,
  val design: FontDesign? = null,
  val weight: FontWeight? = null,
  val textAlign: TextAlign? = null,
  val frame: FrameData? = null
) {
  companion object {
      /**
       * Returns null both for a missing element and for any JSON value that is not an object, so
       * callers cannot tell absent input from malformed input. Keys missing from the object leave
       * their fields at whatever the helper decoders return.
       */
      fun decode(element: JsonElement?): UIMultiSelectInputBlockData? {
          if (element == null) {
              return null
          } else if (element !is JsonObject) {
              return null
          } else {
              return UIMultiSelectInputBlockData(
                  key = StringDecoder.decode(element.jsonObject["key"]),
                  options = ListDecoder.decode(element.jsonObject["options"]) { element -> UISelectInputOption.decode(element)},
                  value = ListDecoder.decode(element.jsonObject["value"]) { element -> StringDecoder.decode(element)},
                  placeholder = StringDecoder.decode(element.jsonObject["placeholder"]),
                  size = IntDecoder.decode(element.jsonObject["size"]),
                  color = Color.decode(element.jsonObject["color"]),
                  design = FontDesign.decode(element.jsonObject["design"]),
                  weight = FontWeight.decode(element.jsonObject["weight"]),
                  textAlign = TextAlign.decode(element.jsonObject["textAlign"]),
                  frame = FrameData.decode(element.jsonObject["frame"])
              )
          }
      }

      fun encode(data: UIMultiSelectInputBlockData?): JsonElement? {
          // A null block encodes to JsonNull, not to Kotlin null, so a caller embedding the result
          // always gets a JSON value.
          if (data == null) {
              return JsonNull
          } else {
              val map = mutableMapOf<String, JsonElement>()
                // The tag is always written first, even when every field is null; decode never
                // reads it, so it is only emitted here.
                map["__typename"] = JsonPrimitive("UIMultiSelectInputBlockData")
              // A field is left out when its value is null or when its encoder returns null. For
              // example, key = null produces no "key" entry at all rather than a JSON null.
              if (data.key != null) StringEncoder.encode(data.key)?.let { map["key"] = it }
              if (data.options != null) ListEncoder.encode(data.options) { it -> UISelectInputOption.encode(it) }?.let { map["options"] = it }
              if (data.value != null) ListEncoder.encode(data.value) { it -> StringEncoder.encode(it) }?.let { map["value"] = it }
              if (data.placeholder != null) StringEncoder.encode(data.placeholder)?.let { map["placeholder"] = it }
              if (data.size != null) IntEncoder.encode(data.size)?.let { map["size"] = it }
              if (data.color != null) Color.encode(data.color)?.let { map["color"] = it }
              if (data.design != null) FontDesign.encode(data.design)?.let { map["design"] = it }
              if (data.weight != null) FontWeight.encode(data.weight)?.let { map["weight"] = it }
              if (data.textAlign != null) TextAlign.encode(data.textAlign)?.let { map["textAlign"] = it }
              if (data.frame != null) FrameData.encode(data.frame)?.let { map["frame"] = it }

            // The map holds the tag plus the fields that survived the null checks above.
            return JsonObject(map)
          }
      }
  }
}
