/*
 * Immutable record pairing a property name and its string value with a UserPropertyType; equality
 * compares all three.
 */
package app.privomex.privomex.data.user

import app.privomex.privomex.schema.UserPropertyType

internal data class UserProperty(
    val name: String,
    val value: String,
    val type: UserPropertyType,
)
