/*
 * Pairs a cached string with the time it was stored, and reports it as stale once more than
 * STALE_TIME_SECONDS have passed since then.
 */
package app.privomex.privomex.data

import app.privomex.privomex.data.user.currentDate

import java.time.ZonedDateTime

data class CacheObject(val data: String, internal val timestamp: ZonedDateTime) {

	val isStale: Boolean
		get() {
			val now = currentDate

			return now.toEpochSecond() - timestamp.toEpochSecond() > STALE_TIME_SECONDS
		}
}
