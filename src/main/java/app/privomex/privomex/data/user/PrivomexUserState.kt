package app.privomex.privomex.data.user

import app.privomex.privomex.schema.BuiltinUserProperty

/**
 * Holds app's current user state
 * @property properties Keys are defined in [BuiltinUserProperty] as string value
 */
internal data class PrivomexUserState(
    val properties: Map<String, String> = mapOf(),
    val customProperties: Map<String, String> = mapOf(),
) {
    /**
     * Empty when unset. In templateProperties this reserved userId entry overrides any custom
     * property with the same key.
     */
    val id get() = properties[BuiltinUserProperty.userId.toString()].orEmpty()
    /** Returns [customProperties] + reserved properties */
    val templateProperties: Map<String, String>
        get() = customProperties + (BuiltinUserProperty.userId.toString() to id)
}
