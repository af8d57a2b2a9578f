/*
 * Converts trigger event names between JSON strings and the TriggerEventNameDefs enum, using the
 * same exact-match scheme as PropertyType and TextAlign, with UNKNOWN catching every unlisted
 * name.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

/**
 * Each constant's JSON spelling is identical to its Kotlin name. Adding a constant needs a
 * matching branch in both decode and encode: without one, decode would send the new name to
 * UNKNOWN, and encode's exhaustive when would fail to compile.
 */
enum class TriggerEventNameDefs {
    RETENTION_1,
    RETENTION_2_3,
    RETENTION_4_7,
    RETENTION_8_14,
    RETENTION_15,
    USER_BOOT_APP,
    USER_ENTER_TO_APP,
    USER_ENTER_TO_APP_FIRSTLY,
    USER_ENTER_TO_FOREGROUND,
    N_ERROR_RECORD,
    N_ERROR_IN_SDK_RECORD,
    UNKNOWN;
    companion object {
        fun decode(element: JsonElement?): TriggerEventNameDefs? {
            if (element == null) return null
            if (element !is JsonPrimitive) return null
            if (element is JsonNull) return null
            // Non-string input, JSON null included, returns null rather than UNKNOWN, so callers
            // can tell an absent value from an unrecognized one.
            if (!element.jsonPrimitive.isString) return null
            // Matching is case-sensitive and exact: "USER_BOOT_APP" gives USER_BOOT_APP, while
            // "user_boot_app" or "RETENTION_16" gives UNKNOWN, and the original text is not kept.
            return when (element.jsonPrimitive.content) {
                "RETENTION_1" -> RETENTION_1
                "RETENTION_2_3" -> RETENTION_2_3
                "RETENTION_4_7" -> RETENTION_4_7
                "RETENTION_8_14" -> RETENTION_8_14
                "RETENTION_15" -> RETENTION_15
                "USER_BOOT_APP" -> USER_BOOT_APP
                "USER_ENTER_TO_APP" -> USER_ENTER_TO_APP
                "USER_ENTER_TO_APP_FIRSTLY" -> USER_ENTER_TO_APP_FIRSTLY
                "USER_ENTER_TO_FOREGROUND" -> USER_ENTER_TO_FOREGROUND
                "N_ERROR_RECORD" -> N_ERROR_RECORD
                "N_ERROR_IN_SDK_RECORD" -> N_ERROR_IN_SDK_RECORD
                else -> UNKNOWN
            }
        }
        fun encode(data: TriggerEventNameDefs?): JsonElement? {
            if (data == null) return JsonNull
            return when (data) {
                RETENTION_1 -> JsonPrimitive("RETENTION_1")
                RETENTION_2_3 -> JsonPrimitive("RETENTION_2_3")
                RETENTION_4_7 -> JsonPrimitive("RETENTION_4_7")
                RETENTION_8_14 -> JsonPrimitive("RETENTION_8_14")
                RETENTION_15 -> JsonPrimitive("RETENTION_15")
                USER_BOOT_APP -> JsonPrimitive("USER_BOOT_APP")
                USER_ENTER_TO_APP -> JsonPrimitive("USER_ENTER_TO_APP")
                USER_ENTER_TO_APP_FIRSTLY -> JsonPrimitive("USER_ENTER_TO_APP_FIRSTLY")
                USER_ENTER_TO_FOREGROUND -> JsonPrimitive("USER_ENTER_TO_FOREGROUND")
                N_ERROR_RECORD -> JsonPrimitive("N_ERROR_RECORD")
                N_ERROR_IN_SDK_RECORD -> JsonPrimitive("N_ERROR_IN_SDK_RECORD")
                UNKNOWN -> JsonPrimitive("UNKNOWN")
            }
        }
    }
}
