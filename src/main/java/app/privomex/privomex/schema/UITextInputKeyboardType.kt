/*
 * Maps a text input's keyboard type to and from a JSON string, with UNKNOWN catching any name this
 * code does not list.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

public enum class UITextInputKeyboardType {
  DEFAULT,
  ASCII,
  EMAIL,
  DECIMAL,
  NUMBER,
  URI,
  ALPHABET,
  UNKNOWN;

  public companion object {
    public fun decode(element: JsonElement?): UITextInputKeyboardType? {
      if (element == null) return null
      if (element !is JsonPrimitive) return null
      // JsonNull is itself a JsonPrimitive, so it passes the check above and must be rejected
      // here.
      if (element is JsonNull) return null
      // Numbers and booleans give null, so only quoted strings reach the name match.
      if (!element.jsonPrimitive.isString) return null
      // Matching is exact and case-sensitive, so "email" or any unlisted string becomes UNKNOWN
      // rather than null.
      return when (element.jsonPrimitive.content) {
        "DEFAULT" -> UITextInputKeyboardType.DEFAULT
        "ASCII" -> UITextInputKeyboardType.ASCII
        "EMAIL" -> UITextInputKeyboardType.EMAIL
        "DECIMAL" -> UITextInputKeyboardType.DECIMAL
        "NUMBER" -> UITextInputKeyboardType.NUMBER
        "URI" -> UITextInputKeyboardType.URI
        "ALPHABET" -> UITextInputKeyboardType.ALPHABET
        else -> UITextInputKeyboardType.UNKNOWN
      }
    }

    public fun encode(`data`: UITextInputKeyboardType?): JsonElement? = if (data == null) {
      JsonNull
    } else {
      // The when is exhaustive, so a new constant fails to compile until it gets a name here.
      // decode needs its own branch too, or that name comes back as UNKNOWN.
      when (data) {
        UITextInputKeyboardType.DEFAULT -> JsonPrimitive("DEFAULT")
        UITextInputKeyboardType.ASCII -> JsonPrimitive("ASCII")
        UITextInputKeyboardType.EMAIL -> JsonPrimitive("EMAIL")
        UITextInputKeyboardType.DECIMAL -> JsonPrimitive("DECIMAL")
        UITextInputKeyboardType.NUMBER -> JsonPrimitive("NUMBER")
        UITextInputKeyboardType.URI -> JsonPrimitive("URI")
        UITextInputKeyboardType.ALPHABET -> JsonPrimitive("ALPHABET")
        UITextInputKeyboardType.UNKNOWN -> JsonPrimitive("UNKNOWN")
      }
    }
  }
}
