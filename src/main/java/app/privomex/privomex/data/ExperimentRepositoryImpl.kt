/*
 * Fetches an experiment's configs from the project's experiments path on the CDN, either by
 * experiment id or by trigger name. Both lookups go through one private fetch and differ only in
 * the path segment. The shared network repository supplies the body, which is parsed as JSON and
 * then decoded as ExperimentConfigs.
 */
package app.privomex.privomex.data

import app.privomex.privomex.Config
import app.privomex.privomex.SdkConstants
import app.privomex.privomex.schema.ExperimentConfigs

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

internal class ExperimentRepositoryImpl(
	private val config: Config,
	private val networkRepository: NetworkRepository,
) : ExperimentRepository {

	/**
	 * For id "settings" the URL ends in /projects/{projectId}/experiments/configs/settings.
	 */
	override suspend fun fetchExperimentConfigs(id: String): Result<ExperimentConfigs> = fetch("configs/$id")

	override suspend fun fetchTriggerExperimentConfigs(name: String): Result<ExperimentConfigs> = fetch("triggers/$name")

	// Network and cache failures pass through; a body that is not experiment configs becomes
	// FailedToDecodeException.
	private suspend fun fetch(path: String): Result<ExperimentConfigs> =
		networkRepository.getWithCache("${SdkConstants.endpoint.cdn}/projects/${config.projectId}/experiments/$path").mapCatching { response ->
			runCatching { ExperimentConfigs.decode(Json.decodeFromString<JsonElement>(response)) }.getOrNull()
				?: throw FailedToDecodeException()
		}
}
