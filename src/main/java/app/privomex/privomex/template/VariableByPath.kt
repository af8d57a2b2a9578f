package app.privomex.privomex.template

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * The value at a dotted path such as "user.name" or "items.0.title": object keys, and array
 * indexes where the value is an array. Null when any step is absent; an empty path is the data.
 */
internal fun variableByPath(path: String, data: JsonElement): JsonElement? {
    if (path.isEmpty()) return data
    return path.split(".").fold<String, JsonElement?>(data) { value, step ->
        when (value) {
            is JsonObject -> value[step]
            is JsonArray -> step.toIntOrNull()?.let { value.getOrNull(it) }
            else -> null
        }
    }
}
