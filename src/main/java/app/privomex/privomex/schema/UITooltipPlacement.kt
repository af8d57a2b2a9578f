/*
 * Lists twelve placement values, each pairing a side (TOP, BOTTOM, LEFT, RIGHT) with CENTER, START
 * or END, plus UNKNOWN, and converts them to and from JSON strings. Decoding falls back to UNKNOWN
 * for unlisted strings and gives null for non-string input, while encoding writes each constant's
 * own name.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

public enum class UITooltipPlacement {
  TOP_CENTER,
  TOP_START,
  TOP_END,
  BOTTOM_CENTER,
  BOTTOM_START,
  BOTTOM_END,
  LEFT_CENTER,
  LEFT_START,
  LEFT_END,
  RIGHT_CENTER,
  RIGHT_START,
  RIGHT_END,
  /**
   * UNKNOWN stands for any string decode does not recognize. encode writes it back as "UNKNOWN",
   * which decode maps to UNKNOWN again through its else branch.
   */
  UNKNOWN;

  public companion object {
    public fun decode(element: JsonElement?): UITooltipPlacement? {
      if (element == null) return null
      if (element !is JsonPrimitive) return null
      // JsonNull is a JsonPrimitive subtype, so this check catches what the previous one lets
      // through.
      if (element is JsonNull) return null
      if (!element.jsonPrimitive.isString) return null
      // For example, "TOP_START" gives TOP_START, "top_start" or "TOP" give UNKNOWN, and the
      // number 3 has already returned null one step earlier.
      return when (element.jsonPrimitive.content) {
        "TOP_CENTER" -> UITooltipPlacement.TOP_CENTER
        "TOP_START" -> UITooltipPlacement.TOP_START
        "TOP_END" -> UITooltipPlacement.TOP_END
        "BOTTOM_CENTER" -> UITooltipPlacement.BOTTOM_CENTER
        "BOTTOM_START" -> UITooltipPlacement.BOTTOM_START
        "BOTTOM_END" -> UITooltipPlacement.BOTTOM_END
        "LEFT_CENTER" -> UITooltipPlacement.LEFT_CENTER
        "LEFT_START" -> UITooltipPlacement.LEFT_START
        "LEFT_END" -> UITooltipPlacement.LEFT_END
        "RIGHT_CENTER" -> UITooltipPlacement.RIGHT_CENTER
        "RIGHT_START" -> UITooltipPlacement.RIGHT_START
        "RIGHT_END" -> UITooltipPlacement.RIGHT_END
        else -> UITooltipPlacement.UNKNOWN
      }
    }

    public fun encode(`data`: UITooltipPlacement?): JsonElement? = if (data == null) {
      JsonNull
    } else {
      // Each branch writes the exact constant name, so encode followed by decode returns the same
      // value for every constant.
      when (data) {
        UITooltipPlacement.TOP_CENTER -> JsonPrimitive("TOP_CENTER")
        UITooltipPlacement.TOP_START -> JsonPrimitive("TOP_START")
        UITooltipPlacement.TOP_END -> JsonPrimitive("TOP_END")
        UITooltipPlacement.BOTTOM_CENTER -> JsonPrimitive("BOTTOM_CENTER")
        UITooltipPlacement.BOTTOM_START -> JsonPrimitive("BOTTOM_START")
        UITooltipPlacement.BOTTOM_END -> JsonPrimitive("BOTTOM_END")
        UITooltipPlacement.LEFT_CENTER -> JsonPrimitive("LEFT_CENTER")
        UITooltipPlacement.LEFT_START -> JsonPrimitive("LEFT_START")
        UITooltipPlacement.LEFT_END -> JsonPrimitive("LEFT_END")
        UITooltipPlacement.RIGHT_CENTER -> JsonPrimitive("RIGHT_CENTER")
        UITooltipPlacement.RIGHT_START -> JsonPrimitive("RIGHT_START")
        UITooltipPlacement.RIGHT_END -> JsonPrimitive("RIGHT_END")
        UITooltipPlacement.UNKNOWN -> JsonPrimitive("UNKNOWN")
      }
    }
  }
}
