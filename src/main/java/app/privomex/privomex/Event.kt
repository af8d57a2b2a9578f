/*
 * An event with a nullable name, deep link and property list.
 */
package app.privomex.privomex

data class Event(
    val name: String?,
    val deepLink: String?,
    val payload: List<EventProperty>?,
)
