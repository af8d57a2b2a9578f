/*
 * Maps the four justify values, plus an UNKNOWN fallback, to and from JSON strings spelled like
 * the constant names. Decoding gives Kotlin null for absent, JSON null or non-string input, and
 * UNKNOWN for any unmatched string. Encoding UNKNOWN writes "UNKNOWN", and decoding that gives
 * UNKNOWN again.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

enum class JustifyContent {
  START,
  CENTER,
  END,
  SPACE_BETWEEN,
  UNKNOWN;

  companion object {
    fun decode(element: JsonElement?): JustifyContent? {
      if (element == null) return null
      if (element !is JsonPrimitive) return null
      // JsonNull is itself a JsonPrimitive, so the check above lets it through and this line
      // catches it.
      if (element is JsonNull) return null
      if (!element.jsonPrimitive.isString) return null
      return when (element.jsonPrimitive.content) {
        "START" -> JustifyContent.START
        "CENTER" -> JustifyContent.CENTER
        "END" -> JustifyContent.END
        "SPACE_BETWEEN" -> JustifyContent.SPACE_BETWEEN
        else -> JustifyContent.UNKNOWN
      }
    }

    fun encode(data: JustifyContent?): JsonElement? {
      if (data == null) return JsonNull
      return when (data) {
        JustifyContent.START -> JsonPrimitive("START")
        JustifyContent.CENTER -> JsonPrimitive("CENTER")
        JustifyContent.END -> JsonPrimitive("END")
        JustifyContent.SPACE_BETWEEN -> JsonPrimitive("SPACE_BETWEEN")
        JustifyContent.UNKNOWN -> JsonPrimitive("UNKNOWN")
      }
    }
  }
}
