package app.privomex.privomex.data.user

import java.time.Clock
import java.time.ZonedDateTime

/**
 * The one clock the SDK reads; tests replace it to move time.
 */
internal var clock: Clock = Clock.systemDefaultZone()

internal val currentDate: ZonedDateTime
    get() = ZonedDateTime.now(clock)
