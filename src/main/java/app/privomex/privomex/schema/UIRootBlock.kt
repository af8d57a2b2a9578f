/*
 * Converts a root block, an id paired with its data, between a JSON object and a typed value by
 * passing each part to its own decoder or encoder.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

class UIRootBlock public constructor(public val id: String? = null, public val data: UIRootBlockData? = null) {
    companion object {
		/**
		 * Returns null unless the element is a JSON object. The "data" key is handed to
		 * UIRootBlockData.decode, and "__typename" is not checked.
		 */
		fun decode(element: JsonElement?): UIRootBlock? {
			if (element == null || element !is JsonObject) return null

			return UIRootBlock(
			id=  StringDecoder.decode( element.jsonObject.get("id") ),
			data=  UIRootBlockData.decode( element.jsonObject.get("data") ),
			)
		}

		/**
		 * Null input yields JsonNull rather than Kotlin null. The marker is always written, while
		 * id and data appear only when both the value and its encoding are non-null.
		 */
		fun encode(data: UIRootBlock?): JsonElement? {
			if (data == null) return JsonNull;
			val schema = mutableMapOf<String, JsonElement>();
			schema.put("__typename", JsonPrimitive("UIRootBlock"));
			data.id?.let { v: String -> StringEncoder.encode(v)?.let { it: JsonElement -> schema.put("id", it); } }
			data.data?.let { v: UIRootBlockData -> UIRootBlockData.encode(v)?.let { it: JsonElement -> schema.put("data", it); } }
			return JsonObject(schema)
		}
    }
}
