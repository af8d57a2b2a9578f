package app.privomex.privomex.data

import kotlinx.serialization.Serializable

/**
 * Exception record for crash/exception reporting: type, message and call stack frames.
 */
@Serializable
data class ExceptionRecord(
    val type: String?,
    val message: String?,
    val callStacks: List<StackFrame>?,
)
