/*
 * Converts Weekdays values to and from JSON strings holding their exact upper-case names. decode
 * returns null for missing, JSON null, non-primitive or non-string input, and UNKNOWN for any
 * other unmatched string. encode writes JsonNull for null and the name otherwise, so
 * decode(encode(x)) gives back x for every value, null included.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

public enum class Weekdays {
    SUNDAY,
    MONDAY,
    TUESDAY,
    WEDNESDAY,
    THURSDAY,
    FRIDAY,
    SATURDAY,
    UNKNOWN;

  public companion object {
    public fun decode(element: JsonElement?): Weekdays? {
      if (element == null) {
        return null
      }
      if (element !is JsonPrimitive) {
        return null
      }
      // JsonNull is itself a JsonPrimitive, so it gets past the previous check and must be
      // rejected here.
      if (element is JsonNull) {
        return null
      }
      // Unquoted primitives such as 1 or true give null rather than UNKNOWN.
      if (!element.jsonPrimitive.isString) {
        return null
      }
      // Matching is case-sensitive, so "monday" decodes to UNKNOWN.
      return when (element.jsonPrimitive.content) {
        "SUNDAY" -> Weekdays.SUNDAY
        "MONDAY" -> Weekdays.MONDAY
        "TUESDAY" -> Weekdays.TUESDAY
        "WEDNESDAY" -> Weekdays.WEDNESDAY
        "THURSDAY" -> Weekdays.THURSDAY
        "FRIDAY" -> Weekdays.FRIDAY
        "SATURDAY" -> Weekdays.SATURDAY
        else -> Weekdays.UNKNOWN
      }
    }

    public fun encode(`data`: Weekdays?): JsonElement? {
      if (`data` == null) {
        return JsonNull
      }
      val element: JsonElement = when (`data`) {
        Weekdays.SUNDAY -> JsonPrimitive("SUNDAY")
        Weekdays.MONDAY -> JsonPrimitive("MONDAY")
        Weekdays.TUESDAY -> JsonPrimitive("TUESDAY")
        Weekdays.WEDNESDAY -> JsonPrimitive("WEDNESDAY")
        Weekdays.THURSDAY -> JsonPrimitive("THURSDAY")
        Weekdays.FRIDAY -> JsonPrimitive("FRIDAY")
        Weekdays.SATURDAY -> JsonPrimitive("SATURDAY")
        Weekdays.UNKNOWN -> JsonPrimitive("UNKNOWN")
      }
      return element
    }
  }
}
