/*
 * Translates modal screen sizes to and from JSON strings spelled like the constants, with UNKNOWN
 * covering any string this enum does not list.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

enum class ModalScreenSize {
  MEDIUM,
  LARGE,
  MEDIUM_AND_LARGE,
  UNKNOWN;

  companion object {
    fun decode(element: JsonElement?): ModalScreenSize? {
      if (element == null) return null
      if (element !is JsonPrimitive) return null
      if (element is JsonNull) return null
      // Numbers and booleans are primitives but not strings, so a value such as 2 gives null
      // rather than UNKNOWN.
      if (!element.jsonPrimitive.isString) return null
      return when (element.jsonPrimitive.content) {
        "MEDIUM" -> ModalScreenSize.MEDIUM
        "LARGE" -> ModalScreenSize.LARGE
        "MEDIUM_AND_LARGE" -> ModalScreenSize.MEDIUM_AND_LARGE
        else -> ModalScreenSize.UNKNOWN
      }
    }

    fun encode(data: ModalScreenSize?): JsonElement? {
      if (data == null) return JsonNull
      return when (data) {
        ModalScreenSize.MEDIUM -> JsonPrimitive("MEDIUM")
        ModalScreenSize.LARGE -> JsonPrimitive("LARGE")
        ModalScreenSize.MEDIUM_AND_LARGE -> JsonPrimitive("MEDIUM_AND_LARGE")
        // UNKNOWN is written as "UNKNOWN", and the else branch of decode maps that back to
        // UNKNOWN.
        ModalScreenSize.UNKNOWN -> JsonPrimitive("UNKNOWN")
      }
    }
  }
}
