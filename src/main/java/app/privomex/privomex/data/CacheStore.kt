/*
 * Keeps string entries in memory under string keys and stamps each with the current time when it
 * is set. A read returns the entry, or a NotFoundException failure when the key is missing or the
 * entry is too old.
 */
package app.privomex.privomex.data

import app.privomex.privomex.data.user.currentDate

import java.util.concurrent.ConcurrentHashMap

class CacheStore {

	private val cache = ConcurrentHashMap<String, CacheObject>()

	fun get(key: String): Result<CacheObject> {
		val cached: CacheObject? = cache[key]

		if (cached    != null) {
			val now = currentDate

			// For example, an entry stored at 1000 and read at 1601 is 601 seconds old, which is
			// over 600, so it is expired; read at 1600, it is still returned.
			val isExpired = now.toEpochSecond() - cached.timestamp.toEpochSecond() > CACHE_TIME_SECONDS

			return if (isExpired) {
				// Expired entries are evicted only when read; an entry set meanwhile is kept.
				cache.remove(key, cached)

				Result.failure(NotFoundException())
			} else {
				Result.success(cached)
			}
		} else {
			return Result.failure(NotFoundException())
		}
	}

	fun set(key: String, value: String): Result<Unit> {
		val now = currentDate

		cache[key] = CacheObject(value, now)

		return Result.success(Unit)
	}
}
