/*
 * Maps a switch input block, an id plus its UISwitchInputBlockData payload, to and from a
 * JsonObject, skipping null fields on output the same way the other schema blocks do.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

class UISwitchInputBlock(
  val id: String? = null,
  val data: UISwitchInputBlockData? = null
) {
  companion object {
    fun decode(element: JsonElement?): UISwitchInputBlock? {
      if (element == null) return null
      if (element !is JsonObject) return null
      return UISwitchInputBlock(
        id = StringDecoder.decode(element.jsonObject["id"]),
        data = UISwitchInputBlockData.decode(element.jsonObject["data"])
      )
    }

    /**
     * Unlike decode, which returns null for a null argument, encode returns JsonNull here, so
     * despite its nullable return type this function never actually returns null.
     */
    fun encode(data: UISwitchInputBlock?): JsonElement? {
      if (data == null) return JsonNull
      val output = mutableMapOf<String, JsonElement>()
      output["__typename"] = JsonPrimitive("UISwitchInputBlock")
      data.id?.let { property ->
        StringEncoder.encode(property)
      }?.let { property ->
        output["id"] = property
      }
      data.data?.let { property ->
        UISwitchInputBlockData.encode(property)
      }?.let { property ->
        output["data"] = property
      }
      return JsonObject(output)
    }
  }
}
