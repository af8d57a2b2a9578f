package app.privomex.privomex.template

/**
 * File-private; two placeholders are equal only when both path and formatter match.
 */
private data class Placeholder(val path: String, val formatter: String)
