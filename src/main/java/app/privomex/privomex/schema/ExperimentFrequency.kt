/*
 * Converts a period count paired with a FrequencyUnit between a JSON object and a Kotlin holder.
 * It follows the same pattern as the other schema types: per-key decoders on the way in, and
 * encoders that skip null values on the way out.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

public class ExperimentFrequency(
    public val period: Int? = null,
    public val unit: FrequencyUnit? = null,
) {
    internal companion object {
        fun decode(element: JsonElement?): ExperimentFrequency? {
            if (element == null) return null
            // Only objects get past here. An empty object still yields an instance rather than
            // null.
            if (element !is JsonObject) return null

            return ExperimentFrequency(period =
            IntDecoder.decode(element.jsonObject["period"]),
            unit =
            FrequencyUnit.decode(element.jsonObject["unit"]))
        }
        fun encode(data: ExperimentFrequency?): JsonElement? {
            if (data == null) return JsonNull
            val map = mutableMapOf<String, JsonElement>().apply {
                this["__typename"] = JsonPrimitive("ExperimentFrequency")
                // For period 7 and a null unit, the resulting object has only the keys __typename
                // and period.
                data.period?.let { val encoded = IntEncoder.encode(it); if (encoded != null) put("period", encoded) }
                data.unit?.let { val encoded = FrequencyUnit.encode(it); if (encoded != null) put("unit", encoded) }
            }

            return JsonObject(map)
        }
    }
}
