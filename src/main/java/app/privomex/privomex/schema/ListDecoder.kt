/*
 * Decodes a JSON array item by item with a per-item decoder that the caller supplies; absent, JSON
 * null or non-array input gives null.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull

class ListDecoder {
  companion object {
    fun <T> decode(element: JsonElement?, decoder: (JsonElement) -> T?): List<T>? {
      if (element == null) return null
      if (element is JsonNull) return null
      if (element !is JsonArray) return null
      val list: MutableList<T> = mutableListOf()
      element.forEach {
        // Items the decoder rejects are skipped, e.g. ["END", 5] through JustifyContent.decode
        // gives [END].
        val item: T = decoder(it) ?: return@forEach
        list.add(item)
      }
      return list
    }
  }
}
