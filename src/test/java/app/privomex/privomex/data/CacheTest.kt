/*
 * Checks how long CacheStore keeps an entry and how NetworkRepositoryImpl.getWithCache uses the
 * cache in front of the stub server. Time is controlled by setting the shared clock to fixed
 * instants, and StubCdnRule resets it after each test.
 */
package app.privomex.privomex.data

import app.privomex.privomex.StubCdnRule
import app.privomex.privomex.data.user.clock
import java.time.Clock
import java.time.Instant
import java.time.ZoneOffset
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test

class CacheTest {
    @get:Rule val cdn = StubCdnRule()
    private val start = Instant.parse("2026-06-01T12:00:00Z")

    private fun at(seconds: Long) {
        clock = Clock.fixed(start.plusSeconds(seconds), ZoneOffset.UTC)
    }

    @Test
    fun anEntryIsFreshThenStaleThenDropped() {
        val store = CacheStore()
        at(0)
        store.set("k", "v")
        assertFalse(store.get("k").getOrThrow().isStale)
        at(61)
        assertTrue(store.get("k").getOrThrow().isStale)
        at(600)
        assertEquals("v", store.get("k").getOrThrow().data)
        at(601)
        assertTrue(store.get("k").exceptionOrNull() is NotFoundException)
        at(0)
        assertTrue(store.get("k").exceptionOrNull() is NotFoundException)
    }

    @Test
    fun fetchesGoThroughTheCacheAndAStaleBodyIsServedWhenTheServerFails() = runBlocking {
        val repository = NetworkRepositoryImpl(CacheStore())
        val url = cdn.stub.url() + "/a"
        at(0)
        cdn.putAt("a", "1".toByteArray())
        assertEquals("1", repository.getWithCache(url).getOrThrow())
        cdn.putAt("a", "2".toByteArray())
        at(60)
        // At 60 s the cached "1" is still fresh, so the server's new "2" is not fetched. At 61 s
        // the stale entry causes a refetch.
        assertEquals("1", repository.getWithCache(url).getOrThrow())
        at(61)
        assertEquals("2", repository.getWithCache(url).getOrThrow())
        assertTrue(repository.getWithCache("$url/missing").exceptionOrNull() is NotFoundException)
        cdn.stub.stop()
        at(122)
        // With the server stopped, the stale body from the refetch at 61 s is served. At 800 s it
        // is past 600 s, so the fetch fails.
        assertEquals("2", repository.getWithCache(url).getOrThrow())
        at(800)
        assertTrue(repository.getWithCache(url).isFailure)
    }
}
