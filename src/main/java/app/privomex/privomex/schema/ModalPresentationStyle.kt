/*
 * Converts the modal presentation style between this enum and a JSON string holding the same
 * constant name. Matching is exact and case-sensitive, so any other string decodes to UNKNOWN.
 * Absent, JSON null or non-string values decode to Kotlin null instead.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

enum class ModalPresentationStyle {
  DEPENDS_ON_CONTEXT_OR_FULL_SCREEN,
  DEPENDS_ON_CONTEXT_OR_PAGE_SHEET,
  UNKNOWN;

  companion object {
    fun decode(element: JsonElement?): ModalPresentationStyle? {
      if (element == null) return null
      if (element !is JsonPrimitive) return null
      if (element is JsonNull) return null
      if (!element.jsonPrimitive.isString) return null
      return when (element.jsonPrimitive.content) {
        "DEPENDS_ON_CONTEXT_OR_FULL_SCREEN" -> ModalPresentationStyle.DEPENDS_ON_CONTEXT_OR_FULL_SCREEN
        "DEPENDS_ON_CONTEXT_OR_PAGE_SHEET" -> ModalPresentationStyle.DEPENDS_ON_CONTEXT_OR_PAGE_SHEET
        else -> ModalPresentationStyle.UNKNOWN
      }
    }

    fun encode(data: ModalPresentationStyle?): JsonElement? {
      // A null style is written as an explicit JSON null rather than left out, so this method
      // never returns Kotlin null despite its nullable return type.
      if (data == null) return JsonNull
      return when (data) {
        ModalPresentationStyle.DEPENDS_ON_CONTEXT_OR_FULL_SCREEN -> JsonPrimitive("DEPENDS_ON_CONTEXT_OR_FULL_SCREEN")
        ModalPresentationStyle.DEPENDS_ON_CONTEXT_OR_PAGE_SHEET -> JsonPrimitive("DEPENDS_ON_CONTEXT_OR_PAGE_SHEET")
        ModalPresentationStyle.UNKNOWN -> JsonPrimitive("UNKNOWN")
      }
    }
  }
}
