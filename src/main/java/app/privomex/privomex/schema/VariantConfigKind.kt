/*
 * Maps the kind of a variant config value between a JSON string and an enum constant. decode
 * accepts only a non-null string primitive and falls back to UNKNOWN for unrecognised text. encode
 * turns each constant into its name and returns JsonNull for a null argument.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

/**
 * The kind of the config value.
 */
enum class VariantConfigKind {
    COMPONENT,
    STRING,
    NUMBER,
    BOOLEAN,
    JSON,
    UNKNOWN;


  companion object {
    fun decode(element: JsonElement?): VariantConfigKind? {
      if(element == null) {
        return null;
      }

      if(element !is JsonPrimitive) {
        return null
      }
      if(element is JsonNull) {
        return null
      }
      // A JSON number such as 1 returns null here, while the lower-case string "number" passes
      // this check and becomes UNKNOWN.
      if(!element.jsonPrimitive.isString) {
        return null
      }
      return when(element.jsonPrimitive.content) {
        
        "NUMBER" -> NUMBER
        "STRING" -> STRING
        "JSON" -> JSON
        "BOOLEAN" -> BOOLEAN
        "COMPONENT" -> COMPONENT
        
        else -> UNKNOWN
      }
    }

    fun encode(data: VariantConfigKind?): JsonElement? {
      if(data == null) {
        return JsonNull
      }
      // The when is an expression covering all six constants, so adding a constant without a
      // branch stops compilation.
      return  when(data) {
        
        COMPONENT -> {
          JsonPrimitive("COMPONENT")
        }
        
        STRING -> {
          JsonPrimitive("STRING")
        }
        
        NUMBER -> {
          JsonPrimitive("NUMBER")
        }
        
        BOOLEAN -> {
          JsonPrimitive("BOOLEAN")
        }
        
        JSON -> {
          JsonPrimitive("JSON")
        }
        
        UNKNOWN -> {
          JsonPrimitive("UNKNOWN")
        }
        
      }
    }
  }
}
