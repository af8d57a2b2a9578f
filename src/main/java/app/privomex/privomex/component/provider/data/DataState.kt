package app.privomex.privomex.component.provider.data

import kotlinx.serialization.json.JsonElement

/**
 * State object for fetched data, contains:
 * - `loading`: boolean indicates whether the data is still loading
 * - `data`: a JsonElement that contains the data response
 */
data class DataState(val loading: Boolean, val data: JsonElement)
