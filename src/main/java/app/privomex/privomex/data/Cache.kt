/*
 * Holds the cache's time limits in seconds: expiry after 600, staleness after 60.
 */
package app.privomex.privomex.data

internal const val CACHE_TIME_SECONDS: Long = 600
internal const val STALE_TIME_SECONDS: Long = 60
