/*
 * Converts page-block settings between a JSON object tree and a typed value with nullable fields.
 * decode reads each known key and hands it to that field's decoder. Nested types such as UIBlock,
 * UIPageBlockPosition and ApiHttpRequest are handled by their own decode and encode. encode goes
 * the other way: it writes a "__typename" marker, then each set field through the matching
 * encoder, so the two methods form a round trip that ignores the marker on the way back in.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

/**
 * Every property is nullable and defaults to null, so an instance built with no arguments encodes
 * to an object holding only the "__typename" marker.
 */
class UIPageBlockData public constructor(public val kind: PageKind? = null, public val modalPresentationStyle: ModalPresentationStyle? = null, public val modalScreenSize: ModalScreenSize? = null, public val modalNavigationBackButton: NavigationBackButton? = null, public val modalRespectSafeArea: Boolean? = null, public val webviewUrl: String? = null, public val triggerSetting: TriggerSetting? = null, public val renderAs: UIBlock? = null, public val position: UIPageBlockPosition? = null, public val httpRequest: ApiHttpRequest? = null, public val tooltipSize: UITooltipSize? = null, public val tooltipAnchor: String? = null, public val tooltipPlacement: UITooltipPlacement? = null, public val tooltipTransitionTarget: UITooltipTransitionTarget? = null, public val props: List<Property>? = null, public val frameWidth: Int? = null, public val frameHeight: Int? = null, public val query: String? = null) {
    companion object {
		/**
		 * Returns null for a null or non-object element rather than throwing. Otherwise each key
		 * is looked up with get, which yields Kotlin null for an absent key, and that null is
		 * passed on to the field's decoder. Keys not listed here, including "__typename", are
		 * ignored.
		 */
		fun decode(element: JsonElement?): UIPageBlockData? {
			if (element == null || element !is JsonObject) return null

			// A nested value of the wrong shape does not fail the whole block. For example, a
			// string under "position" reaches UIPageBlockPosition.decode, which returns null for
			// any non-object, so only position ends up null.
			return UIPageBlockData(
			kind=  PageKind.decode( element.jsonObject.get("kind") ),
			modalPresentationStyle=  ModalPresentationStyle.decode( element.jsonObject.get("modalPresentationStyle") ),
			modalScreenSize=  ModalScreenSize.decode( element.jsonObject.get("modalScreenSize") ),
			modalNavigationBackButton=  NavigationBackButton.decode( element.jsonObject.get("modalNavigationBackButton") ),
			modalRespectSafeArea=  BooleanDecoder.decode( element.jsonObject.get("modalRespectSafeArea") ),
			webviewUrl=  StringDecoder.decode( element.jsonObject.get("webviewUrl") ),
			triggerSetting=  TriggerSetting.decode( element.jsonObject.get("triggerSetting") ),
			renderAs=  UIBlock.decode( element.jsonObject.get("renderAs") ),
			position=  UIPageBlockPosition.decode( element.jsonObject.get("position") ),
			httpRequest=  ApiHttpRequest.decode( element.jsonObject.get("httpRequest") ),
			tooltipSize=  UITooltipSize.decode( element.jsonObject.get("tooltipSize") ),
			tooltipAnchor=  StringDecoder.decode( element.jsonObject.get("tooltipAnchor") ),
			tooltipPlacement=  UITooltipPlacement.decode( element.jsonObject.get("tooltipPlacement") ),
			tooltipTransitionTarget=  UITooltipTransitionTarget.decode( element.jsonObject.get("tooltipTransitionTarget") ),
			props=  ListDecoder.decode<Property>( element.jsonObject.get("props"), { Property.decode(it) } ),
			frameWidth=  IntDecoder.decode( element.jsonObject.get("frameWidth") ),
			frameHeight=  IntDecoder.decode( element.jsonObject.get("frameHeight") ),
			query=  StringDecoder.decode( element.jsonObject.get("query") ),
			)
		}

		/**
		 * A null input yields JsonNull, not Kotlin null.
		 */
		fun encode(data: UIPageBlockData?): JsonElement? {
			if (data == null) return JsonNull;
			// mutableMapOf keeps insertion order, so the output lists "__typename" first and then
			// the fields in the order they are put below.
			val schema = mutableMapOf<String, JsonElement>();
			// The marker is always written, even when every field is null; decode never reads it
			// back.
			schema.put("__typename", JsonPrimitive("UIPageBlockData"));
			// A field is written only when it is non-null and its encoder returns non-null;
			// otherwise the key is left out instead of being written as JSON null. With only kind
			// set, the result has just the keys "__typename" and "kind".
			data.kind?.let { v: PageKind -> PageKind.encode(v)?.let { it: JsonElement -> schema.put("kind", it); } }
			data.modalPresentationStyle?.let { v: ModalPresentationStyle -> ModalPresentationStyle.encode(v)?.let { it: JsonElement -> schema.put("modalPresentationStyle", it); } }
			data.modalScreenSize?.let { v: ModalScreenSize -> ModalScreenSize.encode(v)?.let { it: JsonElement -> schema.put("modalScreenSize", it); } }
			data.modalNavigationBackButton?.let { v: NavigationBackButton -> NavigationBackButton.encode(v)?.let { it: JsonElement -> schema.put("modalNavigationBackButton", it); } }
			data.modalRespectSafeArea?.let { v: Boolean -> BooleanEncoder.encode(v)?.let { it: JsonElement -> schema.put("modalRespectSafeArea", it); } }
			data.webviewUrl?.let { v: String -> StringEncoder.encode(v)?.let { it: JsonElement -> schema.put("webviewUrl", it); } }
			data.triggerSetting?.let { v: TriggerSetting -> TriggerSetting.encode(v)?.let { it: JsonElement -> schema.put("triggerSetting", it); } }
			data.renderAs?.let { v: UIBlock -> UIBlock.encode(v)?.let { it: JsonElement -> schema.put("renderAs", it); } }
			data.position?.let { v: UIPageBlockPosition -> UIPageBlockPosition.encode(v)?.let { it: JsonElement -> schema.put("position", it); } }
			data.httpRequest?.let { v: ApiHttpRequest -> ApiHttpRequest.encode(v)?.let { it: JsonElement -> schema.put("httpRequest", it); } }
			data.tooltipSize?.let { v: UITooltipSize -> UITooltipSize.encode(v)?.let { it: JsonElement -> schema.put("tooltipSize", it); } }
			data.tooltipAnchor?.let { v: String -> StringEncoder.encode(v)?.let { it: JsonElement -> schema.put("tooltipAnchor", it); } }
			data.tooltipPlacement?.let { v: UITooltipPlacement -> UITooltipPlacement.encode(v)?.let { it: JsonElement -> schema.put("tooltipPlacement", it); } }
			data.tooltipTransitionTarget?.let { v: UITooltipTransitionTarget -> UITooltipTransitionTarget.encode(v)?.let { it: JsonElement -> schema.put("tooltipTransitionTarget", it); } }
			// The list is encoded as one value by ListEncoder, with Property.encode applied to
			// each item. An empty list is still non-null, so it still reaches ListEncoder.
			data.props?.let { v: List<Property> ->
				run {
					ListEncoder.encode(v, { Property.encode(it) })?.let { it: JsonElement -> schema.put("props", it) };
				}
			}
			data.frameWidth?.let { v: Int -> IntEncoder.encode(v)?.let { it: JsonElement -> schema.put("frameWidth", it); } }
			data.frameHeight?.let { v: Int -> IntEncoder.encode(v)?.let { it: JsonElement -> schema.put("frameHeight", it); } }
			data.query?.let { v: String -> StringEncoder.encode(v)?.let { it: JsonElement -> schema.put("query", it); } }
			return JsonObject(schema)
		}
    }
}
