/*
 * Container wires the SDK's data layer together and is what embeddings and remote configs call
 * into. It builds one network repository over one cache store and gives it to both the component
 * and the experiment repositories, so they share the same cached fetches. A lookup gets an
 * experiment's configs, keeps the config running at the current date and draws this user's variant
 * from it. For an embedding it then fetches the component that the variant names. The container
 * also forwards events to the host's callbacks, sends block HTTP requests with filled
 * placeholders, keeps form values for its whole life and can report uncaught exceptions.
 */
package app.privomex.privomex.data

import android.content.Context
import app.privomex.privomex.Config
import app.privomex.privomex.Event
import app.privomex.privomex.PrivomexEvent
import app.privomex.privomex.SdkConstants
import app.privomex.privomex.data.extraction.chooseVariant
import app.privomex.privomex.data.extraction.runningConfig
import app.privomex.privomex.data.user.PrivomexUserState
import app.privomex.privomex.data.user.currentDate
import app.privomex.privomex.schema.ApiHttpRequest
import app.privomex.privomex.schema.ApiHttpRequestMethod
import app.privomex.privomex.schema.BuiltinUserProperty
import app.privomex.privomex.schema.ExperimentVariant
import app.privomex.privomex.schema.UIBlock
import app.privomex.privomex.schema.VariantConfigKind
import app.privomex.privomex.template.fillPlaceholders
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/**
 * The SDK's start: the host app makes one from its Context and the project's Config, and hands
 * it to every embedding and remote config.
 */
class Container(context: Context, private val config: Config) {
    /**
     * Both repositories below get this same instance, so they read and write the same cache store.
     */
    private val networkRepository: NetworkRepository = NetworkRepositoryImpl(CacheStore())
    private val componentRepository: ComponentRepository = ComponentRepositoryImpl(config, networkRepository)
    private val experimentRepository: ExperimentRepository = ExperimentRepositoryImpl(config, networkRepository)
    /**
     * The user state starts with a single property: the install id under the built-in userId name.
     * fetchVariant draws variants with userState.id.
     */
    private val userState = PrivomexUserState(mapOf(BuiltinUserProperty.userId.toString() to installUserId(context)))
    /**
     * Values outlive any one composition, so a Root shown again with this container finds earlier
     * edits. ConcurrentHashMap allows reads and writes from any thread without outside locking.
     */
    private val formValues = ConcurrentHashMap<String, FormValue>()

    init {
        // The handler is installed while the container is built. A second container with tracking
        // on wraps the first one's handler as its previous handler.
        if (config.trackCrashes) trackCrashes()
    }

    internal suspend fun fetchEmbedding(experimentId: String, componentId: String?): Result<UIBlock> {
        // An explicit componentId skips the experiment lookup entirely. Otherwise a failed variant
        // fetch is returned as is, and the first COMPONENT config's value is the id. No such
        // config, or a null value, gives NotFoundException.
        val id = componentId ?: fetchVariant(experimentId).getOrElse { return Result.failure(it) }
            .configs?.firstOrNull { it?.kind == VariantConfigKind.COMPONENT }?.value
            ?: return Result.failure(NotFoundException())
        return componentRepository.fetchComponent(experimentId, id)
    }

    internal suspend fun fetchRemoteConfig(experimentId: String): Result<ExperimentVariant> = fetchVariant(experimentId)

    /**
     * Fetch and decode failures pass through unchanged. With configs in hand, mapCatching turns a
     * missing running config or a null chosen variant into a NotFoundException failure, for
     * example when the only config's endedAt has passed.
     */
    private suspend fun fetchVariant(experimentId: String): Result<ExperimentVariant> =
        experimentRepository.fetchExperimentConfigs(experimentId).mapCatching { configs ->
            runningConfig(configs, currentDate)?.let { chooseVariant(it, userState.id) } ?: throw NotFoundException()
        }

    internal fun handleEvent(event: Event) {
        // Every event reaches onEvent. Only events with a name then reach onDispatch, wrapped as
        // PrivomexEvent.
        config.onEvent?.invoke(event)
        event.name?.let { config.onDispatch?.invoke(PrivomexEvent(it)) }
    }

    /**
     * Sends the request with {{path}} placeholders in its url, headers and body filled from data;
     * the response body as JSON. Cancellation is not caught.
     */
    internal suspend fun sendHttpRequest(request: ApiHttpRequest, data: JsonElement): Result<JsonElement> =
        withContext(Dispatchers.IO) {
            runCatching {
                // A missing method, or one decoded as UNKNOWN, is sent as GET.
                val method = request.method?.takeIf { it != ApiHttpRequestMethod.UNKNOWN } ?: ApiHttpRequestMethod.GET
                // httpRequest blocks, which is why the block runs on Dispatchers.IO. A 404 throws
                // NotFoundException and any other non-2xx status throws IOException, and
                // runCatching turns both into failures.
                val response = httpRequest(
                    fillPlaceholders(request.url.orEmpty(), data),
                    method.name,
                    request.headers.orEmpty().associate { fillPlaceholders(it.name.orEmpty(), data) to fillPlaceholders(it.value.orEmpty(), data) },
                    request.body?.let { fillPlaceholders(it, data) },
                )
                // A response body that is not JSON throws here and also becomes a failure.
                Json.parseToJsonElement(response)
            }
        }

    internal fun getFormValue(key: String): FormValue? = formValues[key]

    /**
     * A later value for the same key replaces the earlier one.
     */
    internal fun setFormValue(key: String, value: FormValue) {
        formValues[key] = value
    }

    // Posts each uncaught exception to the tracking endpoint, then hands it on to the handler that
    // was there before. The post runs on its own thread, as the crashing one may be the main one.
    private fun trackCrashes() {
        // Read before replacing so the new handler can hand the exception on. It is null when no
        // default handler was set, and then the exception is only posted.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { crashed, e ->
            val record = ExceptionRecord(e.javaClass.name, e.message, e.stackTrace.map {
                StackFrame(it.fileName, it.className, it.methodName, it.lineNumber)
            })
            // The crashing thread waits at most 5000 ms for the post. A failed post is swallowed
            // by runCatching, so the previous handler still runs either way.
            thread {
                runCatching {
                    httpRequest(SdkConstants.endpoint.track, "POST", mapOf("Content-Type" to "application/json"), Json.encodeToString(record))
                }
            }.join(5000)
            previous?.uncaughtException(crashed, e)
        }
    }

    private companion object {
        // Made once per app install and kept in the app's preferences.
        fun installUserId(context: Context): String {
            // ContainerTest reads this preferences file name and the userId key directly.
            val preferences = context.getSharedPreferences("privomex", Context.MODE_PRIVATE)
            // Only the first call in an install writes the id. apply updates the in-memory
            // preferences at once, so a second container made right after reads the same id.
            return preferences.getString("userId", null)
                ?: UUID.randomUUID().toString().also { preferences.edit().putString("userId", it).apply() }
        }
    }
}
