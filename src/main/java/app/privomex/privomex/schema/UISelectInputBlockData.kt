/*
 * Translates a select input's settings (key, option list, current value, placeholder, text styling
 * and frame) between this class and a JsonObject. Scalars go through the String and Int decoders
 * and encoders, styling values through their own types' decode and encode, and options through
 * UISelectInputOption entry by entry. Every field is optional: decode leaves absent keys as null,
 * and encode omits null fields.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

class UISelectInputBlockData(
  val key: String? = null,
  val options: List<UISelectInputOption>? = null,
  val value: String? = null,
  val placeholder: String? = null,
  val size: Int? = null,
  val color: Color? = null,
  val design: FontDesign? = null,
  val weight: FontWeight? = null,
  val textAlign: TextAlign? = null,
  val frame: FrameData? = null
) {
  companion object {
    fun decode(element: JsonElement?): UISelectInputBlockData? {
      if (element == null) return null
      // Only a JsonObject is read; a missing element or any other kind gives null, so a caller
      // cannot tell a malformed payload from an absent one.
      if (element !is JsonObject) return null
      return UISelectInputBlockData(
        key = StringDecoder.decode(element.jsonObject["key"]),
        options = ListDecoder.decode(element.jsonObject["options"]) { element ->
          UISelectInputOption.decode(element)
        },
        value = StringDecoder.decode(element.jsonObject["value"]),
        placeholder = StringDecoder.decode(element.jsonObject["placeholder"]),
        size = IntDecoder.decode(element.jsonObject["size"]),
        color = Color.decode(element.jsonObject["color"]),
        design = FontDesign.decode(element.jsonObject["design"]),
        weight = FontWeight.decode(element.jsonObject["weight"]),
        textAlign = TextAlign.decode(element.jsonObject["textAlign"]),
        frame = FrameData.decode(element.jsonObject["frame"])
      )
    }

    /**
     * The keys written here are exactly the keys decode reads, plus "__typename", which decode
     * ignores.
     */
    fun encode(data: UISelectInputBlockData?): JsonElement? {
      if (data == null) return JsonNull
      val output = mutableMapOf<String, JsonElement>()
      output["__typename"] = JsonPrimitive("UISelectInputBlockData")
      // Each block follows one pattern: the property is encoded only when non-null, and its key is
      // set only when the encoder returns non-null, so an instance with every field null encodes
      // to an object holding just "__typename": "UISelectInputBlockData".
      data.key?.let { property ->
        StringEncoder.encode(property)
      }?.let { property ->
        output["key"] = property
      }
      data.options?.let { property ->
        ListEncoder.encode(property) { property ->
          UISelectInputOption.encode(property)
        }
      }?.let { property ->
        output["options"] = property
      }
      data.value?.let { property ->
        StringEncoder.encode(property)
      }?.let { property ->
        output["value"] = property
      }
      data.placeholder?.let { property ->
        StringEncoder.encode(property)
      }?.let { property ->
        output["placeholder"] = property
      }
      data.size?.let { property ->
        IntEncoder.encode(property)
      }?.let { property ->
        output["size"] = property
      }
      data.color?.let { property ->
        Color.encode(property)
      }?.let { property ->
        output["color"] = property
      }
      data.design?.let { property ->
        FontDesign.encode(property)
      }?.let { property ->
        output["design"] = property
      }
      data.weight?.let { property ->
        FontWeight.encode(property)
      }?.let { property ->
        output["weight"] = property
      }
      data.textAlign?.let { property ->
        TextAlign.encode(property)
      }?.let { property ->
        output["textAlign"] = property
      }
      data.frame?.let { property ->
        FrameData.encode(property)
      }?.let { property ->
        output["frame"] = property
      }
      return JsonObject(output)
    }
  }
}
