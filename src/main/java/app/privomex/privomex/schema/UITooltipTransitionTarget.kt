/*
 * Maps the tooltip transition target between a JSON string and an enum constant. decode accepts
 * only a string primitive and turns any unrecognised text into UNKNOWN. encode writes each
 * constant, UNKNOWN included, as its own name.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

/**
 * The `UITooltipTransitionTarget` enum defines the target for a transition
 * in a UI Tooltip.
 */
enum class UITooltipTransitionTarget {
    /* Apply transition to the anchor */
    ANCHOR,
    /* Apply transition to the screen */
    SCREEN,
    /**
     * UNKNOWN is the fallback for unexpected strings, so they still decode to a constant instead
     * of null.
     */
    UNKNOWN;


  companion object {
    fun decode(element: JsonElement?): UITooltipTransitionTarget? {
      if(element == null) {
        return null;
      }

      if(element !is JsonPrimitive) {
        return null
      }
      // JsonNull is a subclass of JsonPrimitive and so passes the previous check; it is turned
      // away here.
      if(element is JsonNull) {
        return null
      }
      // Numbers and booleans give null, so 5 or true decode to null, while the string "5" decodes
      // to UNKNOWN.
      if(!element.jsonPrimitive.isString) {
        return null
      }
      return when(element.jsonPrimitive.content) {
        
        "ANCHOR" -> ANCHOR
        "SCREEN" -> SCREEN
        
        else -> UNKNOWN
      }
    }

    fun encode(data: UITooltipTransitionTarget?): JsonElement? {
      if(data == null) {
        return JsonNull
      }
      return  when(data) {
        
        ANCHOR -> {
          JsonPrimitive("ANCHOR")
        }
        
        SCREEN -> {
          JsonPrimitive("SCREEN")
        }
        
        // UNKNOWN is written as the literal "UNKNOWN", which decodes back to UNKNOWN through the
        // else branch.
        UNKNOWN -> {
          JsonPrimitive("UNKNOWN")
        }
        
      }
    }
  }
}
