/*
 * Holds one experiment variant and converts it to and from a JSON object. decode reads the id,
 * configs and weight keys and hands each raw value to the matching field decoder, passing null
 * when a key is absent; each configs element goes through VariantConfig.decode. encode writes a
 * __typename tag plus only the fields that are not null.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

class ExperimentVariant(
    val id: String? = null,
    val configs: List<VariantConfig?>? = null,
    val weight: Int? = null,
) {
    companion object {
        fun decode(element: JsonElement?): ExperimentVariant? {
            if (element == null) return null
            if (element !is JsonObject) return null

            return ExperimentVariant(
                StringDecoder.decode(element.jsonObject["id"]),
                ListDecoder.decode(element.jsonObject["configs"]) {
                    VariantConfig.decode(it)
                },
                IntDecoder.decode(element.jsonObject["weight"]),
            )
        }

        fun encode(data: ExperimentVariant?): JsonElement? {
            if (data == null) return JsonNull

            val content = mutableMapOf<String, JsonElement>()

            // The tag is written on every encode, even when all fields are null, which gives
            // {"__typename":"ExperimentVariant"}.
            content["__typename"] = JsonPrimitive("ExperimentVariant")

            // If a field encoder returns null, the key is left out rather than written as null.
            data.id?.let {
                StringEncoder.encode(it)?.let { content["id"] = it }
            }

            data.configs?.let {
                ListEncoder.encode(it) {
                    VariantConfig.encode(it)
                }?.let { content["configs"] = it }
            }

            data.weight?.let {
                IntEncoder.encode(it)?.let { content["weight"] = it }
            }

            return JsonObject(content)
        }
    }
}
