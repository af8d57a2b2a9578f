/*
 * Lists the built-in user properties by name and converts them to and from JSON strings. decode
 * accepts only a JSON string primitive and compares it exactly against 22 literals, mapping any
 * other string to UNKNOWN. encode writes each constant back as the same literal. The literals in
 * both when blocks define the wire format, so each pair must stay identical for a value to survive
 * a round trip.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

/**
 * Except UNKNOWN, each constant is spelled exactly like its JSON string, in lower camel case.
 */
enum class BuiltinUserProperty {
    userId,
    userRnd,
    languageCode,
    regionCode,
    currentTime,
    firstBootTime,
    lastBootTime,
    retentionPeriod,
    bootingTime,
    sdkVersion,
    osVersion,
    osName,
    appId,
    appVersion,
    cfBundleVersion,
    localYear,
    localMonth,
    localWeekday,
    localDay,
    localHour,
    localMinute,
    localSecond,
    /**
     * UNKNOWN stands for any unrecognized string, such as "UserId". It encodes to "UNKNOWN", which
     * decodes back to UNKNOWN through the else branch.
     */
    UNKNOWN;

    companion object {

        /**
         * Returns null for absent, JSON null, object, array, number or boolean input, and returns
         * a constant only for a string.
         */
        fun decode(element: JsonElement?): BuiltinUserProperty? {
            if (element == null) {
                return null
            }

            if (element !is JsonPrimitive) {
                return null
            }

            if (element is JsonNull) {
                return null
            }

            if (!element.jsonPrimitive.isString) {
                return null
            }

            // Comparison is exact and case-sensitive, so "userid" and " userId" with a leading
            // space both become UNKNOWN. A new constant needs a literal here, or its string will
            // decode to UNKNOWN.
            return when (element.jsonPrimitive.content) {
                "userId" -> BuiltinUserProperty.userId
                "userRnd" -> BuiltinUserProperty.userRnd
                "languageCode" -> BuiltinUserProperty.languageCode
                "regionCode" -> BuiltinUserProperty.regionCode
                "currentTime" -> BuiltinUserProperty.currentTime
                "firstBootTime" -> BuiltinUserProperty.firstBootTime
                "lastBootTime" -> BuiltinUserProperty.lastBootTime
                "retentionPeriod" -> BuiltinUserProperty.retentionPeriod
                "bootingTime" -> BuiltinUserProperty.bootingTime
                "sdkVersion" -> BuiltinUserProperty.sdkVersion
                "osVersion" -> BuiltinUserProperty.osVersion
                "osName" -> BuiltinUserProperty.osName
                "appId" -> BuiltinUserProperty.appId
                "appVersion" -> BuiltinUserProperty.appVersion
                "cfBundleVersion" -> BuiltinUserProperty.cfBundleVersion
                "localYear" -> BuiltinUserProperty.localYear
                "localMonth" -> BuiltinUserProperty.localMonth
                "localWeekday" -> BuiltinUserProperty.localWeekday
                "localDay" -> BuiltinUserProperty.localDay
                "localHour" -> BuiltinUserProperty.localHour
                "localMinute" -> BuiltinUserProperty.localMinute
                "localSecond" -> BuiltinUserProperty.localSecond
                else -> UNKNOWN
            }
        }

        fun encode(data: BuiltinUserProperty?): JsonElement? {
            // Null becomes the JsonNull element rather than a Kotlin null.
            if (data == null) {
                return JsonNull
            }

            // This when lists every constant and has no else, so the compiler rejects a new
            // constant until it is given a string here.
            return when (data) {
                userId -> JsonPrimitive("userId")
                userRnd -> JsonPrimitive("userRnd")
                languageCode -> JsonPrimitive("languageCode")
                regionCode -> JsonPrimitive("regionCode")
                currentTime -> JsonPrimitive("currentTime")
                firstBootTime -> JsonPrimitive("firstBootTime")
                lastBootTime -> JsonPrimitive("lastBootTime")
                retentionPeriod -> JsonPrimitive("retentionPeriod")
                bootingTime -> JsonPrimitive("bootingTime")
                sdkVersion -> JsonPrimitive("sdkVersion")
                osVersion -> JsonPrimitive("osVersion")
                osName -> JsonPrimitive("osName")
                appId -> JsonPrimitive("appId")
                appVersion -> JsonPrimitive("appVersion")
                cfBundleVersion -> JsonPrimitive("cfBundleVersion")
                localYear -> JsonPrimitive("localYear")
                localMonth -> JsonPrimitive("localMonth")
                localWeekday -> JsonPrimitive("localWeekday")
                localDay -> JsonPrimitive("localDay")
                localHour -> JsonPrimitive("localHour")
                localMinute -> JsonPrimitive("localMinute")
                localSecond -> JsonPrimitive("localSecond")
                UNKNOWN -> JsonPrimitive("UNKNOWN")
            }
        }
    }
}
