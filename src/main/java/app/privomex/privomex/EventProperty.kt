/*
 * A named property whose value is always a string, tagged with a type.
 */
package app.privomex.privomex

data class EventProperty(
    val name: String,
    val value: String,
    val type: EventPropertyType,
)
