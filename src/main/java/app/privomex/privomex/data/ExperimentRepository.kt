/*
 * Declares suspend lookups of experiment configs, each returning success or failure wrapped in a
 * Result.
 */
package app.privomex.privomex.data

import app.privomex.privomex.schema.ExperimentConfigs

/**
 * Repository for fetching experiment configs.
 */
interface ExperimentRepository {
    suspend fun fetchExperimentConfigs(id: String): Result<ExperimentConfigs>
    /**
     * Keyed by trigger name rather than by id.
     */
    suspend fun fetchTriggerExperimentConfigs(name: String): Result<ExperimentConfigs>
}
