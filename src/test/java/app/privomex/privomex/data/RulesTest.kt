/*
 * Checks how SemverConstraint.decode reads version strings and how CrashSeverity.from maps names
 * to severities.
 */
package app.privomex.privomex.data

import app.privomex.privomex.data.extraction.SemverConstraint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class RulesTest {
    @Test
    fun semverConstraintsReadFullPartialAndTaggedForms() {
        assertEquals(SemverConstraint(1, 2, 3), SemverConstraint.decode("1.2.3"))
        assertEquals(SemverConstraint(1, -1, -1), SemverConstraint.decode("1.x"))
        assertEquals(SemverConstraint(2, 0), SemverConstraint.decode("2.0"))
        assertEquals(SemverConstraint(1, 0, 0, "alpha", "b5"), SemverConstraint.decode("1.0.0-alpha+b5"))
        assertEquals(SemverConstraint(1, 0, 0, "alpha"), SemverConstraint.decode("1.0.0-alpha-1"))
        assertEquals(SemverConstraint(prerelease = "rc"), SemverConstraint.decode("-rc"))
        assertEquals(SemverConstraint(build = "b"), SemverConstraint.decode("+b"))
        assertEquals(SemverConstraint(), SemverConstraint.decode(""))
    }

    @Test
    fun crashSeveritiesResolveByNameAndDefaultToError() {
        assertEquals(CrashSeverity.FATAL, CrashSeverity.from("fatal"))
        assertEquals(CrashSeverity.WARNING, CrashSeverity.from("Warning"))
        assertEquals(listOf(CrashSeverity.ERROR, CrashSeverity.ERROR, CrashSeverity.ERROR),
            listOf(CrashSeverity.from(null), CrashSeverity.from(""), CrashSeverity.from("panic")))
        assertEquals(listOf(CrashSeverity.ERROR, CrashSeverity.FATAL), CrashSeverity.entries.filter { it.isErrorLevel })
        assertFalse(CrashSeverity.WARNING.isErrorLevel)
        assertTrue(CrashSeverity.FATAL.isErrorLevel)
    }
}
