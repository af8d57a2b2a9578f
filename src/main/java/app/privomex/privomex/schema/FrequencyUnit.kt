/*
 * Maps a unit of frequency to and from a JSON string. Unrecognised strings decode to UNKNOWN, and
 * non-string input decodes to null.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

/**
* Unit of frequency
*/
enum class FrequencyUnit {
    MONTH,
    WEEK,
    DAY,
    HOUR,
    MINUTE,
    /**
     * Catch-all for strings that match no other constant, so an unexpected value from the data
     * does not cause a failure.
     */
    UNKNOWN;

    companion object {
        fun decode(element: JsonElement?): FrequencyUnit? {
            if (element == null) {
                return null
            }
            if (element !is JsonPrimitive) {
                return null
            }
            // JsonNull is itself a JsonPrimitive, so it gets past the check above and has to be
            // excluded here.
            if (element is JsonNull) {
                return null
            }
            // A number or boolean, such as 3 or true, gives null rather than UNKNOWN.
            if (!element.jsonPrimitive.isString) {
                return null
            }
            // Matching is exact and case-sensitive, so "month" maps to UNKNOWN. The unrecognised
            // text is dropped, so it cannot be written back later.
            return when (element.jsonPrimitive.content) {
                "MONTH" -> FrequencyUnit.MONTH
                "WEEK" -> FrequencyUnit.WEEK
                "DAY" -> FrequencyUnit.DAY
                "HOUR" -> FrequencyUnit.HOUR
                "MINUTE" -> FrequencyUnit.MINUTE
                else -> FrequencyUnit.UNKNOWN
            }
        }

        /**
         * The when is exhaustive, so a new constant will not compile until it has a branch here.
         * UNKNOWN encodes as "UNKNOWN", which decodes back to UNKNOWN.
         */
        fun encode(data: FrequencyUnit?): JsonElement? {
            if (data == null) {
                return JsonNull
            }
            return when (data) {
                FrequencyUnit.MONTH -> JsonPrimitive("MONTH")
                FrequencyUnit.WEEK -> JsonPrimitive("WEEK")
                FrequencyUnit.DAY -> JsonPrimitive("DAY")
                FrequencyUnit.HOUR -> JsonPrimitive("HOUR")
                FrequencyUnit.MINUTE -> JsonPrimitive("MINUTE")
                FrequencyUnit.UNKNOWN -> JsonPrimitive("UNKNOWN")
            }
        }
    }
}
