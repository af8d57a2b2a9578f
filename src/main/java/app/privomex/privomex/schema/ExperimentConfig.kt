/*
 * Converts an experiment's settings between a JSON object and a Kotlin holder whose properties are
 * all optional. The companion's decode reads each key through a decoder for that field's type. Its
 * encode writes the properties back through matching encoders. Nested values such as variants,
 * conditions and frequency go through their own types' decode and encode, so one call converts a
 * whole config tree.
 */
package app.privomex.privomex.schema

import java.time.ZonedDateTime
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

/**
 * Every property is nullable and defaults to null, so callers may set any subset of them.
 */
public class ExperimentConfig(
    public val id: String? = null,
    public val kind: ExperimentKind? = null,
    public val distribution: List<ExperimentCondition>? = null,
    public val eventFrequencyConditions: List<UserEventFrequencyCondition>? = null,
    public val baseline: ExperimentVariant? = null,
    public val variants: List<ExperimentVariant>? = null,
    public val seed: Int? = null,
    public val frequency: ExperimentFrequency? = null,
    public val startedAt: ZonedDateTime? = null,
    public val endedAt: ZonedDateTime? = null,
    public val priority: Int? = null,
) {
    internal companion object {
        fun decode(element: JsonElement?): ExperimentConfig? {
            if (element == null) return null
            // Arrays, strings, numbers and JSON null all return here, so a non-object input yields
            // null rather than an exception.
            if (element !is JsonObject) return null

            // Keys are looked up by name, so a missing key passes null to its decoder. Extra keys,
            // including the __typename that encode writes, are ignored.
            return ExperimentConfig(id =
            StringDecoder.decode(element.jsonObject["id"]),
            kind =
            ExperimentKind.decode(element.jsonObject["kind"]),
            distribution =
            ListDecoder.decode(element.jsonObject["distribution"])
                { ExperimentCondition.decode(it) },
            eventFrequencyConditions =
            ListDecoder.decode(element.jsonObject["eventFrequencyConditions"])
                { UserEventFrequencyCondition.decode(it) },
            baseline =
            ExperimentVariant.decode(element.jsonObject["baseline"]),
            variants =
            ListDecoder.decode(element.jsonObject["variants"])
                { ExperimentVariant.decode(it) },
            seed =
            IntDecoder.decode(element.jsonObject["seed"]),
            frequency =
            ExperimentFrequency.decode(element.jsonObject["frequency"]),
            startedAt =
            DateTimeDecoder.decode(element.jsonObject["startedAt"]),
            endedAt =
            DateTimeDecoder.decode(element.jsonObject["endedAt"]),
            priority =
            IntDecoder.decode(element.jsonObject["priority"]))
        }
        /**
         * Returns JsonNull rather than Kotlin null for a null config, unlike decode, which maps a
         * null input to null.
         */
        fun encode(data: ExperimentConfig?): JsonElement? {
            if (data == null) return JsonNull
            val map = mutableMapOf<String, JsonElement>().apply {
                // The type tag is written before any field, so even a config with no properties
                // set encodes to a one-entry object.
                this["__typename"] = JsonPrimitive("ExperimentConfig")
                // A key is added only when the property is non-null and its encoder returns
                // non-null. A config with only id set therefore encodes to the keys __typename and
                // id.
                data.id?.let { val encoded = StringEncoder.encode(it); if (encoded != null) put("id", encoded) }
                data.kind?.let { val encoded = ExperimentKind.encode(it); if (encoded != null) put("kind", encoded) }
                // List properties are encoded element by element through the element type's
                // encoder, mirroring the decode lambdas.
                data.distribution?.let { val encoded = ListEncoder.encode(it){ ExperimentCondition.encode(it) }; if (encoded != null) put("distribution", encoded) }
                data.eventFrequencyConditions?.let { val encoded = ListEncoder.encode(it){ UserEventFrequencyCondition.encode(it) }; if (encoded != null) put("eventFrequencyConditions", encoded) }
                data.baseline?.let { val encoded = ExperimentVariant.encode(it); if (encoded != null) put("baseline", encoded) }
                data.variants?.let { val encoded = ListEncoder.encode(it){ ExperimentVariant.encode(it) }; if (encoded != null) put("variants", encoded) }
                data.seed?.let { val encoded = IntEncoder.encode(it); if (encoded != null) put("seed", encoded) }
                data.frequency?.let { val encoded = ExperimentFrequency.encode(it); if (encoded != null) put("frequency", encoded) }
                data.startedAt?.let { val encoded = DateTimeEncoder.encode(it); if (encoded != null) put("startedAt", encoded) }
                data.endedAt?.let { val encoded = DateTimeEncoder.encode(it); if (encoded != null) put("endedAt", encoded) }
                data.priority?.let { val encoded = IntEncoder.encode(it); if (encoded != null) put("priority", encoded) }
            }

            return JsonObject(map)
        }
    }
}
