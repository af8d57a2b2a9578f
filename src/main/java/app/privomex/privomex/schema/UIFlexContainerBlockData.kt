/*
 * Converts a flex container's layout settings between Kotlin objects and JSON objects. decode
 * reads each field by its key and hands it to that field type's own decoder, with children decoded
 * item by item through UIBlock.decode. encode does the opposite and tags the output with a
 * "__typename" key. The two methods share no state and can be called in any order.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

class UIFlexContainerBlockData(
  public val children: List<UIBlock?>? = null,
  public val direction: FlexDirection? = null,
  public val justifyContent: JustifyContent? = null,
  public val alignItems: AlignItems? = null,
  public val gap: Int? = null,
  public val frame: FrameData? = null,
  public val overflow: Overflow? = null,
  public val onClick: UIBlockAction? = null
) {
  public companion object {
    /**
     * Returns null for null input or for any JSON that is not an object, such as an array or a
     * primitive. Otherwise it builds an instance even when every key is absent, because a missing
     * key looks up as null and that null is passed on to the field's decoder.
     */
    public fun decode(element: JsonElement?): UIFlexContainerBlockData? {
      if (element == null) return null
      if (element !is JsonObject) return null
      return UIFlexContainerBlockData(
        children = ListDecoder.decode(element.jsonObject["children"])
            { UIBlock.decode(it) },
        direction = FlexDirection.decode(element.jsonObject["direction"]),
        justifyContent = JustifyContent.decode(element.jsonObject["justifyContent"]),
        alignItems = AlignItems.decode(element.jsonObject["alignItems"]),
        gap = IntDecoder.decode(element.jsonObject["gap"]),
        frame = FrameData.decode(element.jsonObject["frame"]),
        overflow = Overflow.decode(element.jsonObject["overflow"]),
        onClick = UIBlockAction.decode(element.jsonObject["onClick"])
      )
    }

    public fun encode(`data`: UIFlexContainerBlockData?): JsonElement? {
      // A null input gives the JSON null literal rather than a Kotlin null, so this method always
      // returns an element.
      if (data == null) return JsonNull
      val map = buildMap<String, JsonElement> {
        // The type tag is written first. decode never reads it, so it only labels the output.
        put("__typename", JsonPrimitive("UIFlexContainerBlockData"))
        // Every field below follows one rule: a null property, or one whose encoder returns null,
        // leaves its key out. For example, an instance with only gap = 8 encodes to an object
        // holding just "__typename" and "gap", provided IntEncoder returns a value.
        data.children?.also {
          val encoded = ListEncoder.encode(it) { UIBlock.encode(it) }
          if (encoded != null) put("children", encoded)
        }
        data.direction?.also {
          val encoded = FlexDirection.encode(it)
          if (encoded != null) put("direction", encoded)
        }
        data.justifyContent?.also {
          val encoded = JustifyContent.encode(it)
          if (encoded != null) put("justifyContent", encoded)
        }
        data.alignItems?.also {
          val encoded = AlignItems.encode(it)
          if (encoded != null) put("alignItems", encoded)
        }
        data.gap?.also {
          val encoded = IntEncoder.encode(it)
          if (encoded != null) put("gap", encoded)
        }
        data.frame?.also {
          val encoded = FrameData.encode(it)
          if (encoded != null) put("frame", encoded)
        }
        data.overflow?.also {
          val encoded = Overflow.encode(it)
          if (encoded != null) put("overflow", encoded)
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
