package app.privomex.privomex.data

import kotlinx.serialization.Serializable

/**
 * One frame of a reported call stack.
 */
@Serializable
data class StackFrame(
    val file: String?,
    val className: String,
    val method: String,
    val line: Int,
)
