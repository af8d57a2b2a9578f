/*
 * Holds an optional list of status codes and converts it to and from a JSON object. decode reads
 * the statusCodes key and hands each list item to IntDecoder through ListDecoder. encode writes a
 * __typename tag, plus statusCodes only when it is set, and decode never reads __typename back.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

class ApiHttpResponseAssertion(
    val statusCodes: List<Int?>? = null,
) {
    companion object {

        fun decode(element: JsonElement?): ApiHttpResponseAssertion? {
            if (element == null) {
                return null
            }

            if (element !is JsonObject) {
                return null
            }

            return ApiHttpResponseAssertion(
                ListDecoder.decode(
                    element.jsonObject["statusCodes"],
                    { _value_ -> IntDecoder.decode(_value_) }
                ),
            )
        }

        fun encode(data: ApiHttpResponseAssertion?): JsonElement? {
            if (data == null) {
                return JsonNull
            }

            // mutableMapOf keeps insertion order, so __typename is always the first key of the
            // output object.
            val map = mutableMapOf<String, JsonElement>()
            map["__typename"] = JsonPrimitive("ApiHttpResponseAssertion")



            run { 
                // A null list is left out rather than written as JsonNull, and so is a null result
                // from ListEncoder.
                if (data.statusCodes != null) {
                    ListEncoder.encode(
                        data.statusCodes,
                        { _value_ -> IntEncoder.encode(_value_) }
                    )?.also {
                        map["statusCodes"] = it
                    }
                }
            }

            return JsonObject(map)
        }
    }
}
