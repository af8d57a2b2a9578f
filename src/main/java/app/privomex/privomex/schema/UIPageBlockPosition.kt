/*
 * Converts an x/y integer pair between a JSON object and a typed value, with both coordinates
 * optional.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

class UIPageBlockPosition public constructor(public val x: Int? = null, public val y: Int? = null) {
    companion object {
		/**
		 * Any non-object element, including a JSON number or array, yields null. A missing "x" or
		 * "y" reaches IntDecoder as Kotlin null.
		 */
		fun decode(element: JsonElement?): UIPageBlockPosition? {
			if (element == null || element !is JsonObject) return null

			return UIPageBlockPosition(
			x=  IntDecoder.decode( element.jsonObject.get("x") ),
			y=  IntDecoder.decode( element.jsonObject.get("y") ),
			)
		}

		/**
		 * Null input gives JsonNull. Otherwise the output holds the "__typename" marker plus only
		 * the coordinates that are set, so a position with x = 3 and no y encodes to keys
		 * "__typename" and "x".
		 */
		fun encode(data: UIPageBlockPosition?): JsonElement? {
			if (data == null) return JsonNull;
			val schema = mutableMapOf<String, JsonElement>();
			schema.put("__typename", JsonPrimitive("UIPageBlockPosition"));
			data.x?.let { v: Int -> IntEncoder.encode(v)?.let { it: JsonElement -> schema.put("x", it); } }
			data.y?.let { v: Int -> IntEncoder.encode(v)?.let { it: JsonElement -> schema.put("y", it); } }
			return JsonObject(schema)
		}
    }
}
