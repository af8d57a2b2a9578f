/*
 * Converts condition operators to and from JSON strings, following the same pattern as AlignItems.
 * decode yields null only when there is no string to read, and it maps any string outside the six
 * names to UNKNOWN. encode writes null as JsonNull and writes each constant under its exact name.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

enum class ConditionOperator {
  EQUAL,
  NOT_EQUAL,
  GREATER_THAN,
  GREATER_THAN_OR_EQUAL,
  LESS_THAN,
  LESS_THAN_OR_EQUAL,
  UNKNOWN;

  companion object {
    /**
     * Null for an absent value, an object, an array, JsonNull or a non-string primitive such as 3
     * or true. Matching is exact and case-sensitive: "LESS_THAN" gives LESS_THAN, but "less_than"
     * gives UNKNOWN.
     */
    fun decode(element: JsonElement?): ConditionOperator? {
      if (element == null) return null
      if (element !is JsonPrimitive) return null
      if (element is JsonNull) return null
      if (!element.jsonPrimitive.isString) return null
      return when (element.jsonPrimitive.content) {
        "EQUAL" -> ConditionOperator.EQUAL
        "NOT_EQUAL" -> ConditionOperator.NOT_EQUAL
        "GREATER_THAN" -> ConditionOperator.GREATER_THAN
        "GREATER_THAN_OR_EQUAL" -> ConditionOperator.GREATER_THAN_OR_EQUAL
        "LESS_THAN" -> ConditionOperator.LESS_THAN
        "LESS_THAN_OR_EQUAL" -> ConditionOperator.LESS_THAN_OR_EQUAL
        else -> ConditionOperator.UNKNOWN
      }
    }

    /**
     * decode(encode(x)) gives back x for every constant. Even UNKNOWN round-trips, because
     * "UNKNOWN" is unlisted in decode and falls to else.
     */
    fun encode(data: ConditionOperator?): JsonElement? {
      if (data == null) return JsonNull
      return when (data) {
        ConditionOperator.EQUAL -> JsonPrimitive("EQUAL")
        ConditionOperator.NOT_EQUAL -> JsonPrimitive("NOT_EQUAL")
        ConditionOperator.GREATER_THAN -> JsonPrimitive("GREATER_THAN")
        ConditionOperator.GREATER_THAN_OR_EQUAL -> JsonPrimitive("GREATER_THAN_OR_EQUAL")
        ConditionOperator.LESS_THAN -> JsonPrimitive("LESS_THAN")
        ConditionOperator.LESS_THAN_OR_EQUAL -> JsonPrimitive("LESS_THAN_OR_EQUAL")
        ConditionOperator.UNKNOWN -> JsonPrimitive("UNKNOWN")
      }
    }
  }
}
