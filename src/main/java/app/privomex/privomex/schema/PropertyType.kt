/*
 * Converts property type names between JSON strings and the PropertyType enum, with UNKNOWN
 * absorbing any name the enum does not list.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

enum class PropertyType {
    INTEGER,
    STRING,
    TIMESTAMPZ,
    UNKNOWN;
    companion object {
        fun decode(element: JsonElement?): PropertyType? {
            if (element == null) return null
            if (element !is JsonPrimitive) return null
            if (element is JsonNull) return null
            // Numbers, booleans and JSON null give null here, so null means the value was not a
            // string, while an unlisted string such as "integer" still gives UNKNOWN because
            // matching is exact and case-sensitive.
            if (!element.jsonPrimitive.isString) return null
            return when (element.jsonPrimitive.content) {
                "INTEGER" -> INTEGER
                "STRING" -> STRING
                "TIMESTAMPZ" -> TIMESTAMPZ
                else -> UNKNOWN
            }
        }
        fun encode(data: PropertyType?): JsonElement? {
            if (data == null) return JsonNull
            return when (data) {
                INTEGER -> JsonPrimitive("INTEGER")
                STRING -> JsonPrimitive("STRING")
                TIMESTAMPZ -> JsonPrimitive("TIMESTAMPZ")
                UNKNOWN -> JsonPrimitive("UNKNOWN")
            }
        }
    }
}
