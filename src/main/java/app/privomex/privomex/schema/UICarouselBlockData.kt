/*
 * Converts carousel contents to and from JSON: a list of child UIBlocks, a frame, an integer gap
 * and a click action. Children go through UIBlock.decode and UIBlock.encode, so a carousel holds
 * further blocks and decoding goes as deep as the JSON nests.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

/**
 * Every property may be null, and encode omits null ones, so a decoded object with no gap writes
 * no gap key.
 */
class UICarouselBlockData(val children: List<UIBlock>? = null, val frame: FrameData? = null, val gap: Int? = null, val onClick: UIBlockAction? = null) {
    companion object {
        fun decode(element: JsonElement?): UICarouselBlockData? {
            if (element == null) return null
            if (element !is JsonObject) return null
            return UICarouselBlockData(
                ListDecoder.decode(element.jsonObject["children"]) { UIBlock.decode(it) }, 
                FrameData.decode(element.jsonObject["frame"]), 
                IntDecoder.decode(element.jsonObject["gap"]), 
                UIBlockAction.decode(element.jsonObject["onClick"]), 
            )
        }

        fun encode(data: UICarouselBlockData?): JsonElement? {
            if (data == null) return JsonNull
            val map = mutableMapOf<String, JsonElement>()
            map["__typename"] = JsonPrimitive("UICarouselBlockData")
            val children = data.children
            if (children != null) {
                // Each child is passed to UIBlock.encode through ListEncoder, mirroring how decode
                // builds the list.
                val element = ListEncoder.encode(children) { UIBlock.encode(it) }
                if (element != null) map["children"] = element
            }
            val frame = data.frame
            if (frame != null) {
                val element = FrameData.encode(frame)
                if (element != null) map["frame"] = element
            }
            val gap = data.gap
            if (gap != null) {
                val element = IntEncoder.encode(gap)
                if (element != null) map["gap"] = element
            }
            val onClick = data.onClick
            if (onClick != null) {
                val element = UIBlockAction.encode(onClick)
                if (element != null) map["onClick"] = element
            }
            return JsonObject(map)
        }
    }
}
