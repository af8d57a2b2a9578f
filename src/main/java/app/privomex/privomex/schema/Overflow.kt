/*
 * Maps the overflow modes VISIBLE, HIDDEN and SCROLL, plus an UNKNOWN fallback, to and from JSON
 * strings of the same names.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

enum class Overflow {
  VISIBLE,
  HIDDEN,
  SCROLL,
  UNKNOWN;

  companion object {
    fun decode(element: JsonElement?): Overflow? {
      if (element == null) return null
      if (element !is JsonPrimitive) return null
      if (element is JsonNull) return null
      if (!element.jsonPrimitive.isString) return null
      // Matching is case-sensitive, so "hidden" decodes to UNKNOWN rather than HIDDEN.
      return when (element.jsonPrimitive.content) {
        "VISIBLE" -> Overflow.VISIBLE
        "HIDDEN" -> Overflow.HIDDEN
        "SCROLL" -> Overflow.SCROLL
        else -> Overflow.UNKNOWN
      }
    }

    fun encode(data: Overflow?): JsonElement? {
      // Null encodes to JSON null, so a caller always gets an element back from this method.
      if (data == null) return JsonNull
      return when (data) {
        Overflow.VISIBLE -> JsonPrimitive("VISIBLE")
        Overflow.HIDDEN -> JsonPrimitive("HIDDEN")
        Overflow.SCROLL -> JsonPrimitive("SCROLL")
        Overflow.UNKNOWN -> JsonPrimitive("UNKNOWN")
      }
    }
  }
}
