/*
 * Converts a text input block's settings between kotlinx.serialization JSON and a plain holder
 * object. decode reads each field by key from a JSON object and passes it to a per-type decoder.
 * encode writes only the fields that are set, plus a "__typename" tag. Nested values such as the
 * tooltip message, keyboard type and frame go through their own companion decode and encode, so
 * both directions must stay in step with those types.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

/**
 * Every field is nullable and defaults to null, so a block built from partial JSON leaves the
 * absent settings unset.
 */
public class UITextInputBlockData(
  public val key: String? = null,
  public val value: String? = null,
  public val placeholder: String? = null,
  public val regex: String? = null,
  public val errorMessage: UITooltipMessage? = null,
  public val keyboardType: UITextInputKeyboardType? = null,
  public val secure: Boolean? = null,
  public val autocorrect: Boolean? = null,
  public val size: Int? = null,
  public val color: Color? = null,
  public val design: FontDesign? = null,
  public val weight: FontWeight? = null,
  public val textAlign: TextAlign? = null,
  public val frame: FrameData? = null
) {
  public companion object {
    public fun decode(element: JsonElement?): UITextInputBlockData? {
      // Kotlin null and any non-object JSON, such as an array or a string, give null rather than a
      // block with empty fields.
      if (element == null) return null
      if (element !is JsonObject) return null

      // The "__typename" key written by encode is never read back here. A missing key passes null
      // on, which UITooltipMessage.decode and UITextInputKeyboardType.decode turn into a null
      // field.
      return UITextInputBlockData(
        key = element.jsonObject["key"].let { StringDecoder.decode(it) },
        value = element.jsonObject["value"].let { StringDecoder.decode(it) },
        placeholder = element.jsonObject["placeholder"].let { StringDecoder.decode(it) },
        regex = element.jsonObject["regex"].let { StringDecoder.decode(it) },
        errorMessage = element.jsonObject["errorMessage"].let { UITooltipMessage.decode(it) },
        keyboardType = element.jsonObject["keyboardType"].let { UITextInputKeyboardType.decode(it) },
        secure = element.jsonObject["secure"].let { BooleanDecoder.decode(it) },
        autocorrect = element.jsonObject["autocorrect"].let { BooleanDecoder.decode(it) },
        size = element.jsonObject["size"].let { IntDecoder.decode(it) },
        color = element.jsonObject["color"].let { Color.decode(it) },
        design = element.jsonObject["design"].let { FontDesign.decode(it) },
        weight = element.jsonObject["weight"].let { FontWeight.decode(it) },
        textAlign = element.jsonObject["textAlign"].let { TextAlign.decode(it) },
        frame = element.jsonObject["frame"].let { FrameData.decode(it) },
      )
    }

    public fun encode(`data`: UITextInputBlockData?): JsonElement? {
      // Null input gives JsonNull rather than Kotlin null, so both paths return a JSON value.
      if (data == null) return JsonNull
      return JsonObject(buildMap {
        put("__typename", JsonPrimitive("UITextInputBlockData"))
        // A null field is skipped rather than written as JsonNull, so a block with only key set
        // encodes to an object holding just "__typename" and "key". The second let also drops any
        // field whose encoder yields null.
        data.key?.let { element -> StringEncoder.encode(element) }?.let { put("key", it) }
        data.value?.let { element -> StringEncoder.encode(element) }?.let { put("value", it) }
        data.placeholder?.let { element -> StringEncoder.encode(element) }?.let {
            put("placeholder", it) }
        data.regex?.let { element -> StringEncoder.encode(element) }?.let { put("regex", it) }
        data.errorMessage?.let { element -> UITooltipMessage.encode(element) }?.let {
            put("errorMessage", it) }
        data.keyboardType?.let { element -> UITextInputKeyboardType.encode(element)
            }?.let { put("keyboardType", it) }
        data.secure?.let { element -> BooleanEncoder.encode(element) }?.let { put("secure", it) }
        data.autocorrect?.let { element -> BooleanEncoder.encode(element) }?.let {
            put("autocorrect", it) }
        data.size?.let { element -> IntEncoder.encode(element) }?.let { put("size", it) }
        data.color?.let { element -> Color.encode(element) }?.let { put("color", it) }
        data.design?.let { element -> FontDesign.encode(element) }?.let { put("design", it) }
        data.weight?.let { element -> FontWeight.encode(element) }?.let { put("weight", it) }
        data.textAlign?.let { element -> TextAlign.encode(element) }?.let {
            put("textAlign", it) }
        data.frame?.let { element -> FrameData.encode(element) }?.let { put("frame", it) }
      })
    }
  }
}
