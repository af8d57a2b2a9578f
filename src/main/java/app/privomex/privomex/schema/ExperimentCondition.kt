/*
 * Converts between a JSON object and an ExperimentCondition holding a property name, a
 * UserPropertyType, an operator and a value. The strings pass through StringDecoder and
 * StringEncoder, and the type passes through UserPropertyType's own decode and encode. Encoding
 * adds a "__typename" of "ExperimentCondition" and omits unset fields, while decoding ignores that
 * tag.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

class ExperimentCondition (
    val property: String? = null,
    val asType: UserPropertyType? = null,
    val operator: String? = null,
    val value: String? = null,
)
{
    companion object {
        fun decode(element: JsonElement?): ExperimentCondition? {
            if (element == null) return null
            // Non-object input gives null, not an empty condition.
            if (element !is JsonObject) return null
            return ExperimentCondition(
                property = StringDecoder.decode(element.jsonObject["property"]),
                asType = UserPropertyType.decode(element.jsonObject["asType"]),
                operator = StringDecoder.decode(element.jsonObject["operator"]),
                value = StringDecoder.decode(element.jsonObject["value"]),
            )
        }

        fun encode(data: ExperimentCondition?): JsonElement? {
            return when (data) {
                null -> JsonNull
                else -> JsonObject(mapOf(
                    "__typename" to JsonPrimitive("ExperimentCondition"),
                    "property" to (if (data.property != null) StringEncoder.encode(data.property) else null),
                    "asType" to (if (data.asType != null) UserPropertyType.encode(data.asType) else null),
                    "operator" to (if (data.operator != null) StringEncoder.encode(data.operator) else null),
                    "value" to (if (data.value != null) StringEncoder.encode(data.value) else null),
                ).filterValues { it != null }.mapValues { it.value!! })
            }
        }
    }
}
