/*
 * Converts a tooltip's width and height between Kotlin and a JSON object. decode reads the "width"
 * and "height" keys, and encode writes them back with a "__typename" tag. Both directions hand
 * each number to IntDecoder or IntEncoder.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

/**
 * The UITooltip's size.
 */
class UITooltipSize (
  /* The width to apply to the tooltip. */
  val width: Int? = null, 
  /* The height to apply to the tooltip. */
  val height: Int? = null
) {
  companion object {
    fun decode(element: JsonElement?): UITooltipSize? {
      if(element == null) {
        return null;
      }
      // Any element that is not an object, such as an array or a primitive, yields null rather
      // than an empty size.
      if(element !is JsonObject) {
        return null
      }
      return UITooltipSize(
        
        width=IntDecoder.decode(element.jsonObject["width"]),
        
        height=IntDecoder.decode(element.jsonObject["height"])
                
      )
    }

    /**
     * A null input gives JsonNull, not Kotlin null, so this never returns Kotlin null.
     */
    fun encode(data: UITooltipSize?): JsonElement? {
      if(data == null) {
        return JsonNull
      }
      val map = mutableMapOf<String,JsonElement>()
      map["__typename"] = JsonPrimitive("UITooltipSize")
      
      // Null fields are left out instead of being written as JSON null, so a size with only a
      // width of 10 gives an object holding just __typename and width.
      data.width?.let { value->
        IntEncoder.encode(value)?.let { map["width"] = it }
      }
      
      data.height?.let { value->
        IntEncoder.encode(value)?.let { map["height"] = it }
      }
      
      return JsonObject(map)
    }
  }
}
