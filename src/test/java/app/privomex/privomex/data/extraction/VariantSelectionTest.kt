/*
 * Checks the two steps of assigning an experiment: runningConfig picks which config is live at a
 * given time, and chooseVariant picks a user's variant within that config.
 */
package app.privomex.privomex.data.extraction

import app.privomex.privomex.schema.ExperimentConfig
import app.privomex.privomex.schema.ExperimentConfigs
import app.privomex.privomex.schema.ExperimentVariant
import java.time.ZonedDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class VariantSelectionTest {
    private val now = ZonedDateTime.parse("2026-06-01T12:00:00Z")

    @Test
    fun theRunningConfigIsTheHighestPriorityOneInsideItsWindow() {
        val ended = ExperimentConfig(id = "ended", priority = 9, endedAt = now)
        val future = ExperimentConfig(id = "future", priority = 9, startedAt = now.plusSeconds(1))
        val low = ExperimentConfig(id = "low", priority = 1, startedAt = now)
        val high = ExperimentConfig(id = "high", priority = 5, endedAt = now.plusDays(1))
        val open = ExperimentConfig(id = "open")
        assertEquals("high", runningConfig(ExperimentConfigs(listOf(ended, future, low, high, open)), now)?.id)
        // "low" beats "open", so a config without a priority ranks below priority 1.
        assertEquals("low", runningConfig(ExperimentConfigs(listOf(open, low)), now)?.id)
        assertNull(runningConfig(ExperimentConfigs(listOf(ended, future)), now))
        assertNull(runningConfig(ExperimentConfigs(), now))
    }

    @Test
    fun aUserKeepsOneVariantAndVariantsFollowTheirWeights() {
        val config = ExperimentConfig(
            seed = 42,
            baseline = ExperimentVariant(id = "a", weight = 1),
            variants = listOf(ExperimentVariant(id = "b", weight = 3), ExperimentVariant(id = "never", weight = 0)),
        )
        val users = (1..4000).map { "user-$it" }
        val chosen = users.map { chooseVariant(config, it)?.id }
        assertEquals(chosen, users.map { chooseVariant(config, it)?.id })
        assertEquals(setOf("a", "b"), chosen.toSet())
        val share = chosen.count { it == "b" } / 4000.0
        assertTrue("share of b was $share", share in 0.72..0.78)
        // Another seed draws users apart from this one.
        assertTrue(users.count { chooseVariant(config, it)?.id != chooseVariant(ExperimentConfig(seed = 43, baseline = config.baseline, variants = config.variants), it)?.id } > 500)
        // A lone baseline is always chosen. Without a baseline the result is null even when
        // variants exist.
        assertEquals("base", chooseVariant(ExperimentConfig(baseline = ExperimentVariant(id = "base")), "u")?.id)
        assertNull(chooseVariant(ExperimentConfig(variants = listOf(ExperimentVariant(id = "x"))), "u"))
    }
}
