package app.privomex.privomex.template

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

/**
 * File-private; two placeholders are equal only when both path and formatter match.
 */
private data class Placeholder(val path: String, val formatter: String)

private val placeholderPattern = Regex("""\{\{\s*([^}|]*?)\s*(?:\|\s*([^}]*?)\s*)?\}\}""")

/**
 * Fills each {{path}} (or {{path|formatter}}) in text with the value at that path in data: a
 * string's content, any other JSON as its text, and nothing where the path is absent.
 */
internal fun fillPlaceholders(text: String, data: JsonElement): String =
    placeholderPattern.replace(text) { match ->
        when (val value = variableByPath(Placeholder(match.groupValues[1], match.groupValues[2]).path, data)) {
            null, JsonNull -> ""
            is JsonPrimitive -> value.content
            else -> value.toString()
        }
    }
