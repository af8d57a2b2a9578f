/*
 * Carries one config entry of a variant as a key, a kind and a value held as a string, and
 * converts it to and from a JSON object. decode reads the three keys through StringDecoder and
 * VariantConfigKind.decode. encode writes them back under the same keys, plus a "__typename" of
 * "VariantConfig". The value string is passed through as is and is never parsed according to its
 * kind here.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

/**
 * The variant configuration.
 */
class VariantConfig (
  /* The key of the config in the component. */
  val key: String? = null, 
  /* The kind of the config value. */
  val kind: VariantConfigKind? = null, 
  /* The value of the config, which is a **STRING** */
  val value: String? = null
) {
  companion object {
    fun decode(element: JsonElement?): VariantConfig? {
      if(element == null) {
        return null;
      }
      // A non-object element gives null, whereas an object with no "kind" key still decodes, with
      // kind left null.
      if(element !is JsonObject) {
        return null
      }
      return VariantConfig(
        
        key=StringDecoder.decode(element.jsonObject["key"]),
        
        kind=VariantConfigKind.decode(element.jsonObject["kind"]),
        
        value=StringDecoder.decode(element.jsonObject["value"])
                
      )
    }

    fun encode(data: VariantConfig?): JsonElement? {
      if(data == null) {
        return JsonNull
      }
      val map = mutableMapOf<String,JsonElement>()
      // The __typename entry is written on every encode, but decode never reads it back.
      map["__typename"] = JsonPrimitive("VariantConfig")
      
      data.key?.let { value->
        StringEncoder.encode(value)?.let { map["key"] = it }
      }
      
      // An UNKNOWN kind is written as the string "UNKNOWN" rather than being dropped.
      data.kind?.let { value->
        VariantConfigKind.encode(value)?.let { map["kind"] = it }
      }
      
      data.value?.let { value->
        StringEncoder.encode(value)?.let { map["value"] = it }
      }
      
      return JsonObject(map)
    }
  }
}
