/*
 * Fetches one experiment's config as a suspend call outside Compose, wrapping a successful variant
 * with its container and experimentId and passing any failure through unchanged.
 */
package app.privomex.privomex.remoteconfig

import app.privomex.privomex.data.Container

public class RemoteConfig(
    private val container: Container,
    private val experimentId: String
) {
    public suspend fun fetch(): Result<RemoteConfigVariant> {
        val result = container.fetchRemoteConfig(experimentId)
        return result.fold(
            onSuccess = {
                Result.success(RemoteConfigVariant(container, experimentId, it))
            },
            onFailure = {
                Result.failure(it)
            }
        )
    }
}
