/*
 * Robolectric tests of Container against the stub CDN from StubCdnRule. They cover remote-config
 * fetching and its view, the not-found and decode failures, the install user id, event forwarding,
 * and crash posting. Containers come from cdn.container with optional callbacks and a trackCrashes
 * flag. The default uncaught handler is process-wide, so it is captured per test instance and put
 * back after every test.
 */
package app.privomex.privomex

import androidx.compose.material3.Text
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import app.privomex.privomex.data.ExceptionRecord
import app.privomex.privomex.data.FailedToDecodeException
import app.privomex.privomex.data.NotFoundException
import app.privomex.privomex.remoteconfig.RemoteConfig
import app.privomex.privomex.remoteconfig.RemoteConfigLoadingState
import app.privomex.privomex.remoteconfig.RemoteConfigView
import android.content.Context
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContainerTest {
    @get:Rule val cdn = StubCdnRule()
    @get:Rule val compose = createComposeRule()
    /**
     * Captured when each test's instance is made, before any container in that test installs a
     * handler.
     */
    private val handler = Thread.getDefaultUncaughtExceptionHandler()

    @After
    fun restoreHandler() = Thread.setDefaultUncaughtExceptionHandler(handler)

    /**
     * One config with only a baseline of weight 1. chooseVariant's total is 1, so floorMod(..., 1)
     * is 0 and 0 - 1 < 0 picks the baseline for any user id.
     */
    private val settings = """{"configs":[{"id":"c","baseline":{"id":"base","weight":1,"configs":[
        {"key":"theme","kind":"STRING","value":"dark"},{"key":"limit","kind":"NUMBER","value":"3"}]}}]}"""

    @Test
    fun remoteConfigGivesTheChosenVariantsConfigs() {
        cdn.put("configs/settings", settings)
        val container = cdn.container()
        // Checks the fetched variant directly, then checks that RemoteConfigView shows the same
        // experiment's first config once loading completes.
        val variant = runBlocking { RemoteConfig(container, "settings").fetch() }.getOrThrow()
        assertEquals(listOf("theme" to "dark", "limit" to "3"), variant.variant.configs!!.map { it!!.key to it.value })
        compose.setContent {
            RemoteConfigView(container, "settings") { state ->
                if (state is RemoteConfigLoadingState.Completed) Text("theme ${state.variant.variant.configs!![0]!!.value}")
            }
        }
        compose.waitUntil(5000) { compose.onAllNodes(androidx.compose.ui.test.hasText("theme dark")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun missingEndedAndUndecodableExperimentsFail() = runBlocking {
        // "ended" has a config whose endedAt has passed, so no config runs. "garbled" is a JSON
        // array that fails decoding as configs. "missing" has no stubbed body.
        cdn.put("configs/ended", """{"configs":[{"endedAt":"2020-01-01T00:00:00Z","baseline":{"weight":1}}]}""")
        cdn.put("configs/garbled", """["not","configs"]""")
        val container = cdn.container()
        assertTrue(RemoteConfig(container, "missing").fetch().exceptionOrNull() is NotFoundException)
        assertTrue(RemoteConfig(container, "ended").fetch().exceptionOrNull() is NotFoundException)
        assertTrue(RemoteConfig(container, "garbled").fetch().exceptionOrNull() is FailedToDecodeException)
    }

    @Test
    fun theUserIdIsMadeOncePerInstall() {
        val preferences = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("privomex", Context.MODE_PRIVATE)
        // The first container writes the id. The second one must read it back rather than make a
        // new one.
        cdn.container()
        val id = preferences.getString("userId", null)
        assertNotNull(id)
        cdn.container()
        assertEquals(id, preferences.getString("userId", null))
    }

    @Test
    fun eventsReachOnEventAndNamedOnesAreDispatched() {
        val events = mutableListOf<Event>()
        val dispatched = mutableListOf<PrivomexEvent>()
        val container = cdn.container(onEvent = { events += it }, onDispatch = { dispatched += it })
        // The first event has only a name. The next has no name and a destination, so it reaches
        // onEvent but not onDispatch.
        container.handleEvent(Event("tap", null, null))
        container.handleEvent(Event(null, "app://home", listOf()))
        assertEquals(listOf("tap", null), events.map { it.name })
        assertEquals(listOf(PrivomexEvent("tap")), dispatched)
    }

    @Test
    fun anUncaughtExceptionIsPostedToTrackingThenHandedOn() {
        val handedOn = mutableListOf<Throwable>()
        // Set before the container is made, so trackCrashes captures this handler as the one to
        // hand exceptions on to.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> handedOn += e }
        cdn.container(trackCrashes = true)
        // The handler runs on the dying thread and itself waits for the post. By the time join
        // returns, both the POST and the hand-on are done.
        thread { throw IllegalStateException("boom") }.join()

        val thrown = handedOn.single()
        val post = cdn.stub.received().single { it.method() == "POST" }
        assertEquals("/track", post.path())
        val record = Json.decodeFromString<ExceptionRecord>(post.body())
        assertEquals("java.lang.IllegalStateException" to "boom", record.type to record.message)
        // The first reported frame must match the thrown exception's top frame field by field.
        val frame = record.callStacks!!.first()
        assertEquals(thrown.stackTrace[0].let { listOf(it.className, it.methodName, it.lineNumber, it.fileName) },
            listOf(frame.className, frame.method, frame.line, frame.file))
    }

    @Test
    fun withoutCrashTrackingNothingIsPosted() {
        val handedOn = mutableListOf<Throwable>()
        val previous = Thread.UncaughtExceptionHandler { _, e -> handedOn += e }
        Thread.setDefaultUncaughtExceptionHandler(previous)
        cdn.container(trackCrashes = false)
        thread { throw IllegalStateException("quiet") }.join()
        // With tracking off, no handler is installed, so the default is still the same instance,
        // and the stub received no request at all.
        assertSame(previous, Thread.getDefaultUncaughtExceptionHandler())
        assertEquals(1, handedOn.size)
        assertTrue(cdn.stub.received().isEmpty())
    }
}
