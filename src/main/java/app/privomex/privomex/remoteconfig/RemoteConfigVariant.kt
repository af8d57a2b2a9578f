package app.privomex.privomex.remoteconfig

import app.privomex.privomex.data.Container
import app.privomex.privomex.schema.ExperimentVariant

/**
 * The variant of a remote-config experiment chosen for this user; its configs are in variant.
 */
public class RemoteConfigVariant internal constructor(
    public val container: Container,
    public val experimentId: String,
    public val variant: ExperimentVariant,
)
