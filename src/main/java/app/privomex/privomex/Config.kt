/*
 * Holds a project id, two optional event callbacks, and crash tracking, on by default.
 */
package app.privomex.privomex

public data class Config(
    val projectId: String,
    val onEvent: ((Event) -> Unit)? = null,
    val onDispatch: ((PrivomexEvent) -> Unit)? = null,
    val trackCrashes: Boolean = true,
)
