/*
 * Converts AlignItems to and from JSON strings. decode returns null for a missing value, a
 * non-primitive, JsonNull or a non-string primitive. Any unlisted string decodes to UNKNOWN rather
 * than failing. encode writes null as JsonNull and writes each constant, UNKNOWN included, under
 * its own name.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

enum class AlignItems {
  START,
  CENTER,
  END,
  UNKNOWN;

  companion object {
    fun decode(element: JsonElement?): AlignItems? {
      if (element == null) return null
      if (element !is JsonPrimitive) return null
      if (element is JsonNull) return null
      if (!element.jsonPrimitive.isString) return null
      return when (element.jsonPrimitive.content) {
        "START" -> AlignItems.START
        "CENTER" -> AlignItems.CENTER
        "END" -> AlignItems.END
        else -> AlignItems.UNKNOWN
      }
    }

    fun encode(data: AlignItems?): JsonElement? {
      if (data == null) return JsonNull
      return when (data) {
        AlignItems.START -> JsonPrimitive("START")
        AlignItems.CENTER -> JsonPrimitive("CENTER")
        AlignItems.END -> JsonPrimitive("END")
        AlignItems.UNKNOWN -> JsonPrimitive("UNKNOWN")
      }
    }
  }
}
