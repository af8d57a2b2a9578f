/*
 * Converts between JSON objects and UIBlockAction, which describes what a UI block does when used:
 * an event name, a target page or deep link, payload properties, required field names, and an
 * optional HTTP request with a response assertion. decode reads each key through the shared
 * decoder helpers, and encode writes them back under the same key names. Both sides must keep the
 * same key names for a field to survive a round trip.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

/**
 * All properties are optional and immutable, and a key missing from the JSON leaves the matching
 * property null.
 */
class UIBlockAction(val eventName: String? = null, val name: String? = null, val destinationPageId: String? = null, val deepLink: String? = null, val payload: List<Property>? = null, val requiredFields: List<String>? = null, val httpRequest: ApiHttpRequest? = null, val httpResponseAssertion: ApiHttpResponseAssertion? = null) {
    companion object {
        /**
         * Returns null for null or non-object input, and never reads the "__typename" key that
         * encode writes.
         */
        fun decode(element: JsonElement?): UIBlockAction? {
            if (element == null) return null
            if (element !is JsonObject) return null
            // Falls back to "name" when "eventName" is absent
            var eventName = StringDecoder.decode(element.jsonObject["eventName"])
            // name is still decoded into its own property below, so {"name":"buy"} gives eventName
            // "buy" and name "buy", and encoding that result writes both keys.
            if (eventName == null) eventName = StringDecoder.decode(element.jsonObject["name"])
            return UIBlockAction(
                eventName, 
                StringDecoder.decode(element.jsonObject["name"]), 
                StringDecoder.decode(element.jsonObject["destinationPageId"]), 
                StringDecoder.decode(element.jsonObject["deepLink"]), 
                ListDecoder.decode(element.jsonObject["payload"]) { Property.decode(it) }, 
                ListDecoder.decode(element.jsonObject["requiredFields"]) { StringDecoder.decode(it) }, 
                ApiHttpRequest.decode(element.jsonObject["httpRequest"]), 
                ApiHttpResponseAssertion.decode(element.jsonObject["httpResponseAssertion"]), 
            )
        }

        fun encode(data: UIBlockAction?): JsonElement? {
            // A null action yields JsonNull, not Kotlin null.
            if (data == null) return JsonNull
            val map = mutableMapOf<String, JsonElement>()
            // The type tag is written first, and decode never checks it.
            map["__typename"] = JsonPrimitive("UIBlockAction")
            val eventName = data.eventName
            // Every field follows this pattern: a null property, or a helper that returns null,
            // leaves the key out instead of writing a JSON null.
            if (eventName != null) {
                val element = StringEncoder.encode(eventName)
                if (element != null) map["eventName"] = element
            }
            val name = data.name
            if (name != null) {
                val element = StringEncoder.encode(name)
                if (element != null) map["name"] = element
            }
            val destinationPageId = data.destinationPageId
            if (destinationPageId != null) {
                val element = StringEncoder.encode(destinationPageId)
                if (element != null) map["destinationPageId"] = element
            }
            val deepLink = data.deepLink
            if (deepLink != null) {
                val element = StringEncoder.encode(deepLink)
                if (element != null) map["deepLink"] = element
            }
            val payload = data.payload
            if (payload != null) {
                // Element encoding is delegated to Property.encode through ListEncoder, mirroring
                // the decode path.
                val element = ListEncoder.encode(payload) { Property.encode(it) }
                if (element != null) map["payload"] = element
            }
            val requiredFields = data.requiredFields
            if (requiredFields != null) {
                val element = ListEncoder.encode(requiredFields) { StringEncoder.encode(it) }
                if (element != null) map["requiredFields"] = element
            }
            val httpRequest = data.httpRequest
            if (httpRequest != null) {
                val element = ApiHttpRequest.encode(httpRequest)
                if (element != null) map["httpRequest"] = element
            }
            val httpResponseAssertion = data.httpResponseAssertion
            if (httpResponseAssertion != null) {
                val element = ApiHttpResponseAssertion.encode(httpResponseAssertion)
                if (element != null) map["httpResponseAssertion"] = element
            }
            return JsonObject(map)
        }
    }
}
