/*
 * Maps a user property's type between a JSON string and an enum constant. decode returns null for
 * a missing, non-primitive, JSON null or non-string element. It matches the exact upper-case names
 * and sends anything else to UNKNOWN. encode writes each constant as its own name, so decoding
 * encoded output returns the same constant.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

/**
 * The type of a user property.
 */
enum class UserPropertyType {
    INTEGER,
    DOUBLE,
    STRING,
    /**
     * The name is spelled TIMESTAMPZ and is matched exactly, so "TIMESTAMPTZ" or "timestampz"
     * decodes to UNKNOWN.
     */
    TIMESTAMPZ,
    BOOLEAN,
    SEMVER,
    UNKNOWN;


  companion object {
    fun decode(element: JsonElement?): UserPropertyType? {
      if(element == null) {
        return null;
      }

      if(element !is JsonPrimitive) {
        return null
      }
      if(element is JsonNull) {
        return null
      }
      if(!element.jsonPrimitive.isString) {
        return null
      }
      // Matching is case-sensitive, so "Integer" misses every branch and becomes UNKNOWN, not
      // null.
      return when(element.jsonPrimitive.content) {
        
        "TIMESTAMPZ" -> TIMESTAMPZ
        "SEMVER" -> SEMVER
        "STRING" -> STRING
        "INTEGER" -> INTEGER
        "BOOLEAN" -> BOOLEAN
        "DOUBLE" -> DOUBLE
        
        else -> UNKNOWN
      }
    }

    /**
     * Returns JsonNull for a null input and never returns Kotlin null.
     */
    fun encode(data: UserPropertyType?): JsonElement? {
      if(data == null) {
        return JsonNull
      }
      return  when(data) {
        
        INTEGER -> {
          JsonPrimitive("INTEGER")
        }
        
        DOUBLE -> {
          JsonPrimitive("DOUBLE")
        }
        
        STRING -> {
          JsonPrimitive("STRING")
        }
        
        TIMESTAMPZ -> {
          JsonPrimitive("TIMESTAMPZ")
        }
        
        BOOLEAN -> {
          JsonPrimitive("BOOLEAN")
        }
        
        SEMVER -> {
          JsonPrimitive("SEMVER")
        }
        
        UNKNOWN -> {
          JsonPrimitive("UNKNOWN")
        }
        
      }
    }
  }
}
