package app.privomex.privomex.data.extraction

import app.privomex.privomex.schema.ExperimentConfig
import app.privomex.privomex.schema.ExperimentConfigs
import app.privomex.privomex.schema.ExperimentVariant
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.time.ZonedDateTime

/**
 * The config running at now (startedAt and endedAt, when set, bound it); of several, the one with
 * the highest priority.
 */
internal fun runningConfig(configs: ExperimentConfigs, now: ZonedDateTime): ExperimentConfig? =
    configs.configs.orEmpty()
        .filter { config -> (config.startedAt?.let { !now.isBefore(it) } ?: true) && (config.endedAt?.let { now.isBefore(it) } ?: true) }
        .maxByOrNull { it.priority ?: 0 }

/**
 * The baseline or one of the variants, drawn by weight with the config's seed and the user's id,
 * so a user always gets the same one. With no weight at all, the baseline.
 */
internal fun chooseVariant(config: ExperimentConfig, userId: String): ExperimentVariant? {
    val candidates = listOfNotNull(config.baseline) + config.variants.orEmpty()
    val total = candidates.sumOf { (it.weight ?: 0).coerceAtLeast(0).toLong() }
    if (total == 0L) return config.baseline
    val digest = MessageDigest.getInstance("SHA-256").digest("${config.seed ?: 0}:$userId".toByteArray())
    var point = Math.floorMod(ByteBuffer.wrap(digest).long, total)
    return candidates.first { candidate ->
        point -= (candidate.weight ?: 0).coerceAtLeast(0)
        point < 0
    }
}
