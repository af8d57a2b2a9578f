/*
 * Wraps a list of experiment configs for JSON conversion and hands each element to
 * ExperimentConfig's decode and encode.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

public class ExperimentConfigs(
    public val configs: List<ExperimentConfig>? = null,
) {
    internal companion object {
        fun decode(element: JsonElement?): ExperimentConfigs? {
            if (element == null) return null
            // Any non-object input, including a bare JSON array of configs, decodes to null rather
            // than to a wrapper.
            if (element !is JsonObject) return null

            return ExperimentConfigs(configs =
            ListDecoder.decode(element.jsonObject["configs"])
                { ExperimentConfig.decode(it) })
        }
        fun encode(data: ExperimentConfigs?): JsonElement? {
            // A null wrapper becomes JsonNull. A wrapper whose configs is null becomes an object
            // holding only __typename.
            if (data == null) return JsonNull
            val map = mutableMapOf<String, JsonElement>().apply {
                this["__typename"] = JsonPrimitive("ExperimentConfigs")
                data.configs?.let { val encoded = ListEncoder.encode(it){ ExperimentConfig.encode(it) }; if (encoded != null) put("configs", encoded) }
            }

            return JsonObject(map)
        }
    }
}
