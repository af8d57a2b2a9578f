/*
 * Fetches a UI component's JSON from the CDN through the network repository's cached GET and
 * decodes it into a UIBlock, running the work on the IO dispatcher. A network failure is passed on
 * unchanged. Text that is not valid JSON, or JSON for which UIBlock.decode returns null, becomes a
 * FailedToDecodeException.
 */
package app.privomex.privomex.data

import app.privomex.privomex.Config
import app.privomex.privomex.SdkConstants
import app.privomex.privomex.schema.UIBlock

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

internal class ComponentRepositoryImpl(
	private val config: Config,
	private val networkRepository: NetworkRepository,
) : ComponentRepository {

	override suspend fun fetchComponent(experimentId: String, id: String): Result<UIBlock> {
		return withContext(Dispatchers.IO) {
			val url = "${SdkConstants.endpoint.cdn}/projects/${config.projectId}/experiments/components/${experimentId}/${id}"

			// return@fold in the parse fallback leaves only the onSuccess lambda, so that failure
			// becomes the result of the fold.
			networkRepository.getWithCache(url).fold(
				onSuccess = { response ->
					val rawJson = runCatching { Json.decodeFromString<JsonElement>(response) }.getOrElse { return@fold Result.failure(FailedToDecodeException()) }

					val block = UIBlock.decode(rawJson)

					if (block != null) {
						Result.success(block)
					} else {
						Result.failure(FailedToDecodeException())
					}
				},
				onFailure = { exception ->
					Result.failure(exception)
				}
			)
		}
	}
}
