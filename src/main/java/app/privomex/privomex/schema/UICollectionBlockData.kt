/*
 * Converts collection block settings between a Kotlin object and a JSON object. decode reads each
 * known key through a decoder for that key's type, and decodes children one element at a time
 * through UIBlock.decode. encode writes a type tag, then every field that is not null. Neither
 * method keeps state. decode does not read the type tag that encode writes.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

/**
 * Every property defaults to null, so JSON that has any subset of these keys still decodes. A null
 * property is left out when the object is encoded.
 */
class UICollectionBlockData(
  val children: List<UIBlock?>? = null,
  val frame: FrameData? = null,
  val gap: Int? = null,
  val kind: CollectionKind? = null,
  val direction: FlexDirection? = null,
  val reference: String? = null,
  val gridSize: Int? = null,
  val itemWidth: Int? = null,
  val itemHeight: Int? = null,
  val fullItemWidth: Boolean? = null,
  val pageControl: Boolean? = null,
  val autoScroll: Boolean? = null,
  val autoScrollInterval: Float? = null,
  val onClick: UIBlockAction? = null,
  ) {
  companion object {

    /**
     * Returns null for a missing element and for any JSON that is not an object, such as an array
     * or a primitive. Keys not listed below are ignored.
     */
    fun decode(element: JsonElement?): UICollectionBlockData? {
      if (element == null) return null
      if (element !is JsonObject) return null
      // The arguments are positional and must follow the constructor order. gap, gridSize,
      // itemWidth and itemHeight are all Int, so swapping two of them would still compile but
      // would put values into the wrong fields.
      return UICollectionBlockData(
          ListDecoder.decode(element.jsonObject["children"]) { UIBlock.decode(it) },
          FrameData.decode(element.jsonObject["frame"]),
          IntDecoder.decode(element.jsonObject["gap"]),
          CollectionKind.decode(element.jsonObject["kind"]),
          FlexDirection.decode(element.jsonObject["direction"]),
          StringDecoder.decode(element.jsonObject["reference"]),
          IntDecoder.decode(element.jsonObject["gridSize"]),
          IntDecoder.decode(element.jsonObject["itemWidth"]),
          IntDecoder.decode(element.jsonObject["itemHeight"]),
          BooleanDecoder.decode(element.jsonObject["fullItemWidth"]),
          BooleanDecoder.decode(element.jsonObject["pageControl"]),
          BooleanDecoder.decode(element.jsonObject["autoScroll"]),
          FloatDecoder.decode(element.jsonObject["autoScrollInterval"]),
          UIBlockAction.decode(element.jsonObject["onClick"]),
      )
    }

    /**
     * A null input returns JsonNull rather than a Kotlin null, so the caller always gets a JSON
     * value back.
     */
    fun encode(data: UICollectionBlockData?): JsonElement? {
      if (data == null) return JsonNull
      // LinkedHashMap keeps insertion order, so the output lists __typename first and then the
      // fields in the order of the code below.
      val result = LinkedHashMap<String, JsonElement>()
      result["__typename"] = JsonPrimitive("UICollectionBlockData")
      // Each field is written only when it is not null and its encoder returns a value. For
      // example, a block with only gap = 8 encodes to an object with just __typename and gap.
      data.children?.let {
        // Inside the lambda, it is each list element and shadows the list itself. The outer it in
        // the next let is the encoded list.
        ListEncoder.encode(it) { UIBlock.encode(it) } ?. let {
          result["children"] = it
        }
      }
      data.frame?.let {
        FrameData.encode(it) ?. let {
          result["frame"] = it
        }
      }
      data.gap?.let {
        IntEncoder.encode(it) ?. let {
          result["gap"] = it
        }
      }
      data.kind?.let {
        CollectionKind.encode(it) ?. let {
          result["kind"] = it
        }
      }
      data.direction?.let {
        FlexDirection.encode(it) ?. let {
          result["direction"] = it
        }
      }
      data.reference?.let {
        StringEncoder.encode(it) ?. let {
          result["reference"] = it
        }
      }
      data.gridSize?.let {
        IntEncoder.encode(it) ?. let {
          result["gridSize"] = it
        }
      }
      data.itemWidth?.let {
        IntEncoder.encode(it) ?. let {
          result["itemWidth"] = it
        }
      }
      data.itemHeight?.let {
        IntEncoder.encode(it) ?. let {
          result["itemHeight"] = it
        }
      }
      data.fullItemWidth?.let {
        BooleanEncoder.encode(it) ?. let {
          result["fullItemWidth"] = it
        }
      }
      data.pageControl?.let {
        BooleanEncoder.encode(it) ?. let {
          result["pageControl"] = it
        }
      }
      data.autoScroll?.let {
        BooleanEncoder.encode(it) ?. let {
          result["autoScroll"] = it
        }
      }
      // autoScrollInterval is the only Float here, so it goes through FloatEncoder.
      data.autoScrollInterval?.let {
        FloatEncoder.encode(it) ?. let {
          result["autoScrollInterval"] = it
        }
      }
      data.onClick?.let {
        UIBlockAction.encode(it) ?. let {
          result["onClick"] = it
        }
      }
      // For any input that is not null, the result is a JsonObject, even when only __typename was
      // set.
      return JsonObject(result)
    }

  }

}
