/*
 * Pairs two endpoint strings, one labelled cdn and one labelled track.
 */
package app.privomex.privomex

data class Endpoint(
    val cdn: String,
    val track: String,
)
