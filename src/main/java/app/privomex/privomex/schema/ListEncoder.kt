/*
 * Encodes a list into a JSON array with a per-item encoder; a null list becomes JSON null and an
 * empty list becomes [].
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull

class ListEncoder {
  companion object {
    fun <T> encode(data: List<T>?, encoder: (T) -> JsonElement?): JsonElement? {
      if (data == null) return JsonNull
      val list: MutableList<JsonElement> = mutableListOf()
      data.forEach {
        // Items the encoder maps to null are left out of the array.
        val element = encoder(it) ?: return@forEach
        list.add(element)
      }
      return JsonArray(list)
    }
  }
}
