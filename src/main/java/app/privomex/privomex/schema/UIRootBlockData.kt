/*
 * Converts the page-set root between this class and a kotlinx JsonObject, handing each page to
 * UIPageBlock and the list wrapping to ListDecoder and ListEncoder. Decode and encode use the same
 * key names, and encode also writes a "__typename" tag that decode never reads.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

class UIRootBlockData(
  val pages: List<UIPageBlock>? = null,
  val currentPageId: String? = null
) {
  companion object {
    fun decode(element: JsonElement?): UIRootBlockData? {
      if (element == null) return null
      if (element !is JsonObject) return null
      return UIRootBlockData(
        pages = ListDecoder.decode(element.jsonObject["pages"]) { element ->
          UIPageBlock.decode(element)
        },
        currentPageId = StringDecoder.decode(element.jsonObject["currentPageId"])
      )
    }

    /**
     * A null argument yields JsonNull rather than null; a non-null instance always yields a
     * JsonObject with at least the "__typename" entry, and pages or currentPageId keys only when
     * set.
     */
    fun encode(data: UIRootBlockData?): JsonElement? {
      if (data == null) return JsonNull
      val output = mutableMapOf<String, JsonElement>()
      output["__typename"] = JsonPrimitive("UIRootBlockData")
      data.pages?.let { property ->
        ListEncoder.encode(property) { property ->
          UIPageBlock.encode(property)
        }
      }?.let { property ->
        output["pages"] = property
      }
      data.currentPageId?.let { property ->
        StringEncoder.encode(property)
      }?.let { property ->
        output["currentPageId"] = property
      }
      return JsonObject(output)
    }
  }
}
