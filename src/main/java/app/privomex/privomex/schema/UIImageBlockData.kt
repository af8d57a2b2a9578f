/*
 * Holds how an image is shown: its source string, content mode, frame and click action. It maps
 * these to and from a flat JSON object keyed by the property names. Each nested value is passed to
 * its own type's decode or encode, so this class only chooses the keys and skips the absent ones.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

class UIImageBlockData(
  public val src: String? = null,
  public val contentMode: ImageContentMode? = null,
  public val frame: FrameData? = null,
  public val onClick: UIBlockAction? = null
) {
  public companion object {
    /**
     * Null or non-object input returns null instead of throwing.
     */
    public fun decode(element: JsonElement?): UIImageBlockData? {
      if (element == null) return null
      if (element !is JsonObject) return null
      return UIImageBlockData(
        src = StringDecoder.decode(element.jsonObject["src"]),
        contentMode = ImageContentMode.decode(element.jsonObject["contentMode"]),
        frame = FrameData.decode(element.jsonObject["frame"]),
        onClick = UIBlockAction.decode(element.jsonObject["onClick"])
      )
    }

    public fun encode(`data`: UIImageBlockData?): JsonElement? {
      // Null data encodes as the JSON null literal, not as a missing value.
      if (data == null) return JsonNull
      val map = buildMap<String, JsonElement> {
        // After this tag, a field is left out of the map when it is null or when its encoder
        // returns null.
        put("__typename", JsonPrimitive("UIImageBlockData"))
        data.src?.also {
          val encoded = StringEncoder.encode(it)
          if (encoded != null) put("src", encoded)
        }
        data.contentMode?.also {
          val encoded = ImageContentMode.encode(it)
          if (encoded != null) put("contentMode", encoded)
        }
        data.frame?.also {
          val encoded = FrameData.encode(it)
          if (encoded != null) put("frame", encoded)
        }
        data.onClick?.also {
          val encoded = UIBlockAction.encode(it)
          if (encoded != null) put("onClick", encoded)
        }
      }
      return JsonObject(map)
    }
  }
}
