/*
 * Maps the experiment kind between a JSON string and this enum in both directions. decode turns
 * any unrecognised string into UNKNOWN rather than failing. encode writes UNKNOWN back as the
 * literal string "UNKNOWN", which decodes to UNKNOWN again, so every value survives a round trip.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

enum class ExperimentKind {
    EMBED,
    POPUP,
    TOOLTIP,
    CONFIG,

    /**
     * Catch-all for string values outside the four listed names; for example, "BANNER" decodes
     * here.
     */
    UNKNOWN;

    companion object {
        fun decode(element: JsonElement?): ExperimentKind? {
            if (element == null) return null
            if (element !is JsonPrimitive) return null
            // JsonNull is itself a JsonPrimitive, so the previous check lets it through.
            if (element is JsonNull) return null
            if (!element.jsonPrimitive.isString) return null

            return when (element.jsonPrimitive.content) {
                "EMBED" -> ExperimentKind.EMBED
                "POPUP" -> ExperimentKind.POPUP
                "TOOLTIP" -> ExperimentKind.TOOLTIP
                "CONFIG" -> ExperimentKind.CONFIG

                else -> ExperimentKind.UNKNOWN
            }
        }

        fun encode(data: ExperimentKind?): JsonElement? {
            if (data == null) return JsonNull

            when (data) {
                ExperimentKind.EMBED -> return JsonPrimitive("EMBED")
                ExperimentKind.POPUP -> return JsonPrimitive("POPUP")
                ExperimentKind.TOOLTIP -> return JsonPrimitive("TOOLTIP")
                ExperimentKind.CONFIG -> return JsonPrimitive("CONFIG")

                ExperimentKind.UNKNOWN -> return JsonPrimitive("UNKNOWN")
            }
        }
    }
}
