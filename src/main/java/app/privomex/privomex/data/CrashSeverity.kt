package app.privomex.privomex.data

/**
 * Severity level of a reported crash or exception.
 */
enum class CrashSeverity {
    DEBUG,
    INFO,
    WARNING,
    ERROR,
    FATAL;

    /**
     * Only ERROR and FATAL count as error level; WARNING and lower levels never do.
     */
    val isErrorLevel: Boolean get() = this == ERROR || this == FATAL

    companion object {
        /** Resolve a severity name case-insensitively; returns ERROR if null, empty or unknown. */
        fun from(value: String?): CrashSeverity {
            if (value.isNullOrEmpty()) return ERROR
            return entries.find { it.name.equals(value, ignoreCase = true) } ?: ERROR
        }
    }
}
