package app.privomex.privomex.data

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal interface NetworkRepository {
	suspend fun getWithCache(url: String): Result<String>
}

internal class NetworkRepositoryImpl(private val cacheStore: CacheStore) : NetworkRepository {

	/**
	 * A fresh cached body is returned as is. A stale one is fetched again and still served when
	 * that fails; one past its cache time is gone, so it is fetched like a new one.
	 */
	override suspend fun getWithCache(url: String): Result<String> {
		val cached = cacheStore.get(url).getOrNull()
		if (cached != null && !cached.isStale) return Result.success(cached.data)
		return withContext(Dispatchers.IO) {
			runCatching { httpRequest(url) }
		}.onSuccess { cacheStore.set(url, it) }.recoverCatching { if (cached != null) cached.data else throw it }
	}
}

/**
 * One blocking HTTP exchange; the response body as text. HTTP 404 gives NotFoundException, any
 * other status outside 2xx an IOException.
 */
internal fun httpRequest(url: String, method: String = "GET", headers: Map<String, String> = mapOf(), body: String? = null): String {
	val connection = URL(url).openConnection() as HttpURLConnection
	try {
		connection.requestMethod = method
		headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
		if (body != null) {
			connection.doOutput = true
			connection.outputStream.use { it.write(body.toByteArray()) }
		}
		val status = connection.responseCode
		if (status == HttpURLConnection.HTTP_NOT_FOUND) throw NotFoundException()
		if (status !in 200..299) throw IOException("HTTP $status from $url")
		return connection.inputStream.use { it.readBytes().decodeToString() }
	} finally {
		connection.disconnect()
	}
}
