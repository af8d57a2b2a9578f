package app.privomex.privomex

import CdnStub
import androidx.test.core.app.ApplicationProvider
import app.privomex.privomex.data.Container
import app.privomex.privomex.data.user.clock
import java.io.File
import java.nio.file.Files
import java.time.Clock
import org.junit.rules.ExternalResource

/**
 * Starts the CDN stub on a fresh folder for each test and points the SDK at it.
 */
class StubCdnRule(private val project: String = "test") : ExternalResource() {
    lateinit var stub: CdnStub
    private lateinit var folder: File

    override fun before() {
        folder = Files.createTempDirectory("cdn").toFile()
        stub = CdnStub(folder.toPath(), 0)
        System.setProperty("privomex.host", stub.url())
    }

    override fun after() {
        stub.stop()
        folder.deleteRecursively()
        System.clearProperty("privomex.host")
        clock = Clock.systemDefaultZone()
    }

    /** Writes a file the stub serves under the project's experiments, e.g. "configs/exp". */
    fun put(path: String, json: String) {
        File(folder, "projects/$project/experiments/$path.json").apply { parentFile.mkdirs() }.writeText(json)
    }

    /** Writes a file the stub serves at an absolute path, e.g. "api/user". */
    fun putAt(path: String, content: ByteArray) {
        File(folder, path).apply { parentFile.mkdirs() }.writeBytes(content)
    }

    /** An experiment whose one variant names a component. */
    fun putEmbedding(experimentId: String, componentId: String, root: String) {
        put("configs/$experimentId", """{"configs":[{"id":"c","seed":1,"baseline":{"id":"a","weight":1,
            "configs":[{"key":"component","kind":"COMPONENT","value":"$componentId"}]}}]}""")
        put("components/$experimentId/$componentId", root)
    }

    fun container(
        onEvent: ((Event) -> Unit)? = null,
        onDispatch: ((PrivomexEvent) -> Unit)? = null,
        trackCrashes: Boolean = false,
    ) = Container(ApplicationProvider.getApplicationContext(), Config(project, onEvent, onDispatch, trackCrashes))
}

/** A text block, optionally with an onClick action (raw JSON). */
fun text(id: String, value: String, onClick: String? = null) =
    """{"__typename":"UITextBlock","id":"$id","data":{"value":"$value"${onClick?.let { ""","onClick":$it""" } ?: ""}}}"""

/** A page of the given kind rendering a column of blocks; extra is more raw page data fields. */
fun page(id: String, kind: String, vararg blocks: String, extra: String = "") =
    """{"id":"$id","name":"$id","data":{"kind":"$kind"$extra,"renderAs":{"__typename":"UIFlexContainerBlock","id":"f$id",
        "data":{"direction":"COLUMN","children":[${blocks.joinToString(",")}]}}}}"""

fun root(currentPageId: String, vararg pages: String) =
    """{"__typename":"UIRootBlock","id":"root","data":{"currentPageId":"$currentPageId","pages":[${pages.joinToString(",")}]}}"""
