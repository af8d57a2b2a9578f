/*
 * Carries only a required, non-null event name.
 */
package app.privomex.privomex

data class PrivomexEvent(
    val name: String,
)
