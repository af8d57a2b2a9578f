/*
 * Declares how to fetch one UI block by experiment id and component id.
 */
package app.privomex.privomex.data

import app.privomex.privomex.schema.UIBlock

interface ComponentRepository {
	suspend fun fetchComponent(experimentId: String, id: String): Result<UIBlock>
}
