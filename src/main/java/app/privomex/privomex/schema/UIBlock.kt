/*
 * Models a closed set of UI block kinds as one union type and converts it to and from JSON. decode
 * reads the "__typename" string of a JSON object, passes the whole object to the matching block
 * type's own decode and wraps the result in the matching subclass. encode reverses this: it
 * unwraps the subclass, calls that block type's encode and copies the returned fields into a new
 * object. encode writes no "__typename" of its own, so the output carries a discriminator only if
 * the inner encoder puts one in its object.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

/**
 * Each subclass wraps exactly one block value in a mutable data field. Because the class is
 * sealed, the when in encode covers all eleven subclasses with no else branch, and adding a
 * subclass makes that when fail to compile until a branch is added.
 */
sealed class UIBlock {
    class UnionUIRootBlock (
        var data: UIRootBlock,
    ): UIBlock()

    class UnionUIPageBlock (
        var data: UIPageBlock,
    ): UIBlock()

    class UnionUIFlexContainerBlock (
        var data: UIFlexContainerBlock,
    ): UIBlock()

    class UnionUITextBlock (
        var data: UITextBlock,
    ): UIBlock()

    class UnionUIImageBlock (
        var data: UIImageBlock,
    ): UIBlock()

    class UnionUICollectionBlock (
        var data: UICollectionBlock,
    ): UIBlock()

    class UnionUICarouselBlock (
        var data: UICarouselBlock,
    ): UIBlock()

    class UnionUITextInputBlock (
        var data: UITextInputBlock,
    ): UIBlock()

    class UnionUISelectInputBlock (
        var data: UISelectInputBlock,
    ): UIBlock()

    class UnionUIMultiSelectInputBlock (
        var data: UIMultiSelectInputBlock,
    ): UIBlock()

    class UnionUISwitchInputBlock (
        var data: UISwitchInputBlock,
    ): UIBlock()

    companion object {
        /**
         * Never throws for bad shape; it returns null when the input is missing, JSON null, not an
         * object, lacks a usable "__typename", names an unknown kind, or when the inner decode
         * fails.
         */
        fun decode(element: JsonElement?): UIBlock? {
            if (element == null) {
                return null
            }
            if (element is JsonNull) {
                return null
            }
            if (element !is JsonObject) {
                return null
            }
            // The discriminator is read from the same object that is later handed on, so each
            // inner decoder sees "__typename" among its fields.
            val typenameElement = element.jsonObject["__typename"] ?: return null
            // Rejects arrays or objects under "__typename". A JSON null there is itself a
            // primitive whose content is "null", and a number such as 5 gives "5"; neither matches
            // a branch, so both end at else and return null.
            if (typenameElement !is JsonPrimitive) {
                return null
            }
            // Matching is exact and case-sensitive: "UITextBlock" selects the text branch, while
            // "uitextblock" or "UITextBlock " falls to else and returns null.
            when (typenameElement.content) {
                "UITextInputBlock" -> {
                    // A null from the inner decoder makes the whole union null, so no wrapper is
                    // ever built around a half-decoded block.
                    val data = UITextInputBlock.decode(element) ?: return null
                    return UnionUITextInputBlock(data)
                }
                "UIPageBlock" -> {
                    val data = UIPageBlock.decode(element) ?: return null
                    return UnionUIPageBlock(data)
                }
                "UIMultiSelectInputBlock" -> {
                    val data = UIMultiSelectInputBlock.decode(element) ?: return null
                    return UnionUIMultiSelectInputBlock(data)
                }
                "UICarouselBlock" -> {
                    val data = UICarouselBlock.decode(element) ?: return null
                    return UnionUICarouselBlock(data)
                }
                "UICollectionBlock" -> {
                    val data = UICollectionBlock.decode(element) ?: return null
                    return UnionUICollectionBlock(data)
                }
                "UISwitchInputBlock" -> {
                    val data = UISwitchInputBlock.decode(element) ?: return null
                    return UnionUISwitchInputBlock(data)
                }
                "UIImageBlock" -> {
                    val data = UIImageBlock.decode(element) ?: return null
                    return UnionUIImageBlock(data)
                }
                "UITextBlock" -> {
                    val data = UITextBlock.decode(element) ?: return null
                    return UnionUITextBlock(data)
                }
                "UIRootBlock" -> {
                    val data = UIRootBlock.decode(element) ?: return null
                    return UnionUIRootBlock(data)
                }
                "UIFlexContainerBlock" -> {
                    val data = UIFlexContainerBlock.decode(element) ?: return null
                    return UnionUIFlexContainerBlock(data)
                }
                "UISelectInputBlock" -> {
                    val data = UISelectInputBlock.decode(element) ?: return null
                    return UnionUISelectInputBlock(data)
                }
                else -> return null
            }
        }

        /**
         * A null input gives JsonNull rather than Kotlin null. Every non-null input gives a
         * JsonObject, even when the inner encoder fails.
         */
        fun encode(data: UIBlock?): JsonElement? {
            if (data == null) {
                return JsonNull
            }
            // Fields are collected in a fresh map so the object returned by the inner encoder is
            // copied, not handed back as is.
            val encoded = mutableMapOf<String, JsonElement>()
            when (data) {
                is UIBlock.UnionUIRootBlock -> {
                    val value = UIRootBlock.encode(data.data)
                    // A result from the inner encoder that is not an object, such as JsonNull or
                    // null, is dropped silently. The block then encodes as an empty object {},
                    // which decode would later reject because it has no "__typename".
                    if (value is JsonObject) {
                        encoded.putAll(value)
                    }
                }
                is UIBlock.UnionUIPageBlock -> {
                    val value = UIPageBlock.encode(data.data)
                    if (value is JsonObject) {
                        encoded.putAll(value)
                    }
                }
                is UIBlock.UnionUIFlexContainerBlock -> {
                    val value = UIFlexContainerBlock.encode(data.data)
                    if (value is JsonObject) {
                        encoded.putAll(value)
                    }
                }
                is UIBlock.UnionUITextBlock -> {
                    val value = UITextBlock.encode(data.data)
                    if (value is JsonObject) {
                        encoded.putAll(value)
                    }
                }
                is UIBlock.UnionUIImageBlock -> {
                    val value = UIImageBlock.encode(data.data)
                    if (value is JsonObject) {
                        encoded.putAll(value)
                    }
                }
                is UIBlock.UnionUICollectionBlock -> {
                    val value = UICollectionBlock.encode(data.data)
                    if (value is JsonObject) {
                        encoded.putAll(value)
                    }
                }
                is UIBlock.UnionUICarouselBlock -> {
                    val value = UICarouselBlock.encode(data.data)
                    if (value is JsonObject) {
                        encoded.putAll(value)
                    }
                }
                is UIBlock.UnionUITextInputBlock -> {
                    val value = UITextInputBlock.encode(data.data)
                    if (value is JsonObject) {
                        encoded.putAll(value)
                    }
                }
                is UIBlock.UnionUISelectInputBlock -> {
                    val value = UISelectInputBlock.encode(data.data)
                    if (value is JsonObject) {
                        encoded.putAll(value)
                    }
                }
                is UIBlock.UnionUIMultiSelectInputBlock -> {
                    val value = UIMultiSelectInputBlock.encode(data.data)
                    if (value is JsonObject) {
                        encoded.putAll(value)
                    }
                }
                is UIBlock.UnionUISwitchInputBlock -> {
                    val value = UISwitchInputBlock.encode(data.data)
                    if (value is JsonObject) {
                        encoded.putAll(value)
                    }
                }
            }
            // The map holds only the copied inner fields. With no extra keys added here, encoding
            // a UnionUITextBlock gives exactly the fields of UITextBlock.encode.
            return JsonObject(encoded)
        }
    }
}
