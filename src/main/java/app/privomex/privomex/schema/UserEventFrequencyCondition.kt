package app.privomex.privomex.schema

import java.time.ZonedDateTime
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

/**
 * A condition that checks the frequency of a user's or company's event within a
 * lookback period.
 */
class UserEventFrequencyCondition (
  /* The event name to check frequency for. */
  val eventName: String? = null, 
  /* The number of time units to look back. */
  val lookbackPeriod: Int? = null, 
  /* The unit of time to use for the lookback period. */
  val unit: FrequencyUnit? = null, 
  /* The comparison operator for the threshold. */
  val comparison: ConditionOperator? = null, 
  /* Optional timestamp to be used as the lookback floor. */
  val since: ZonedDateTime? = null, 
  /* The threshold number of occurrences. */
  val threshold: Int? = null
) {
  companion object {
    /**
     * Returns null only when the element is missing or not an object. Each field is read from its
     * own key, independent of the others.
     */
    fun decode(element: JsonElement?): UserEventFrequencyCondition? {
      if(element == null) {
        return null;
      }
      if(element !is JsonObject) {
        return null
      }
      // No check ties the fields together. For example, a condition with a threshold but no
      // comparison, or with no eventName, is still built.
      return UserEventFrequencyCondition(
        
        eventName=StringDecoder.decode(element.jsonObject["eventName"]),
        
        lookbackPeriod=IntDecoder.decode(element.jsonObject["lookbackPeriod"]),
        
        unit=FrequencyUnit.decode(element.jsonObject["unit"]),
        
        comparison=ConditionOperator.decode(element.jsonObject["comparison"]),
        
        since=DateTimeDecoder.decode(element.jsonObject["since"]),
        
        threshold=IntDecoder.decode(element.jsonObject["threshold"])
                
      )
    }

    /**
     * Null input gives JsonNull. mutableMapOf keeps insertion order, so "__typename" comes first
     * and the fields follow in declaration order. Null fields are omitted.
     */
    fun encode(data: UserEventFrequencyCondition?): JsonElement? {
      if(data == null) {
        return JsonNull
      }
      val map = mutableMapOf<String,JsonElement>()
      map["__typename"] = JsonPrimitive("UserEventFrequencyCondition")
      
      data.eventName?.let { value->
        StringEncoder.encode(value)?.let { map["eventName"] = it }
      }
      
      data.lookbackPeriod?.let { value->
        IntEncoder.encode(value)?.let { map["lookbackPeriod"] = it }
      }
      
      data.unit?.let { value->
        FrequencyUnit.encode(value)?.let { map["unit"] = it }
      }
      
      data.comparison?.let { value->
        ConditionOperator.encode(value)?.let { map["comparison"] = it }
      }
      
      data.since?.let { value->
        DateTimeEncoder.encode(value)?.let { map["since"] = it }
      }
      
      data.threshold?.let { value->
        IntEncoder.encode(value)?.let { map["threshold"] = it }
      }
      
      return JsonObject(map)
    }
  }
}
