/*
 * Parses a version string shaped like major.minor.patch-prerelease+build into this data class,
 * where a missing part stays -1 or null. The build is split off first, then the prerelease, then
 * the core is split on dots.
 */
package app.privomex.privomex.data.extraction

data class SemverConstraint(
    val major: Int = -1,
    val minor: Int = -1,
    val patch: Int = -1,
    val prerelease: String? = null,
    val build: String? = null,
) {
    companion object {
        fun decode(value: String): SemverConstraint {
            if (value.isEmpty()) {
                return SemverConstraint()
            }
            // Only the text between the first and second plus becomes the build, so "1.2+a+b"
            // yields build "a".
            val (versionCoreAndPrerelease, build) = value.split("+").let {
                return@let it[0] to if (it.size >= 2) it[1] else null
            }
            if (versionCoreAndPrerelease.isEmpty()) {
                return SemverConstraint(
                    build = build,
                )
            }
            // Likewise, "1.0-rc-1" keeps only "rc" as prerelease.
            val (versionCore, prerelease) = versionCoreAndPrerelease.split("-").let {
                return@let it[0] to if (it.size >= 2) it[1] else null
            }
            if (versionCore.isEmpty()) {
                return SemverConstraint(
                    prerelease = prerelease,
                    build = build,
                )
            }
            // A part that is missing or not a number becomes -1, so "1.x" gives major 1, minor -1
            // and patch -1.
            val (patch, minor, major) = versionCore.split(".").let {
                return@let Triple(
                    if (it.size >= 3) it[2].toIntOrNull() ?: -1 else -1,
                    if (it.size >= 2) it[1].toIntOrNull() ?: -1 else -1,
                    if (it.size >= 1) it[0].toIntOrNull() ?: -1 else -1,
                )
            }
            return SemverConstraint(
                major = major,
                minor = minor,
                patch = patch,
                prerelease = prerelease,
                build = build,
            )
        }
    }
}
