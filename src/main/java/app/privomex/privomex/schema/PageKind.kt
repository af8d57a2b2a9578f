/*
 * Converts the kind of a page, from COMPONENT through DISMISSED, between this enum and JSON
 * strings carrying the constant names. Absent, JSON null or non-string input decodes to Kotlin
 * null. An unrecognised string decodes to UNKNOWN, so a kind that this enum does not list still
 * decodes.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

enum class PageKind {
  COMPONENT,
  MODAL,
  WEBVIEW_MODAL,
  TOOLTIP,
  TRIGGER,
  LOAD_BALANCER,
  DISMISSED,
  UNKNOWN;

  companion object {
    fun decode(element: JsonElement?): PageKind? {
      if (element == null) return null
      if (element !is JsonPrimitive) return null
      if (element is JsonNull) return null
      if (!element.jsonPrimitive.isString) return null
      // For example, "WEBVIEW_MODAL" maps to WEBVIEW_MODAL, while "WEBVIEW" or "modal" falls to
      // the else branch and gives UNKNOWN.
      return when (element.jsonPrimitive.content) {
        "COMPONENT" -> PageKind.COMPONENT
        "MODAL" -> PageKind.MODAL
        "WEBVIEW_MODAL" -> PageKind.WEBVIEW_MODAL
        "TOOLTIP" -> PageKind.TOOLTIP
        "TRIGGER" -> PageKind.TRIGGER
        "LOAD_BALANCER" -> PageKind.LOAD_BALANCER
        "DISMISSED" -> PageKind.DISMISSED
        else -> PageKind.UNKNOWN
      }
    }

    fun encode(data: PageKind?): JsonElement? {
      if (data == null) return JsonNull
      // This when lists all eight constants with no else, so a new constant fails to compile until
      // it gets a branch here. Decode, by contrast, maps the new constant's string to UNKNOWN
      // until it is listed.
      return when (data) {
        PageKind.COMPONENT -> JsonPrimitive("COMPONENT")
        PageKind.MODAL -> JsonPrimitive("MODAL")
        PageKind.WEBVIEW_MODAL -> JsonPrimitive("WEBVIEW_MODAL")
        PageKind.TOOLTIP -> JsonPrimitive("TOOLTIP")
        PageKind.TRIGGER -> JsonPrimitive("TRIGGER")
        PageKind.LOAD_BALANCER -> JsonPrimitive("LOAD_BALANCER")
        PageKind.DISMISSED -> JsonPrimitive("DISMISSED")
        PageKind.UNKNOWN -> JsonPrimitive("UNKNOWN")
      }
    }
  }
}
