/*
 * Callback that receives one entry's whitelist result and stores the entry's ip and flag under its
 * key in resultMap. Once resultMap holds as many keys as entries, it encodes the map as a
 * JsonObject, passes it to callback and disconnects every listener.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject

internal class IpWhitelistCollector(
  val resultMap: HashMap<String, HashMap<String, JsonElement>>,
  val entry: Map.Entry<String, String>,
  val entries: Map<String, String>,
  val callback: (JsonObject) -> Unit,
  val listeners: ArrayList<WebRtcConnectionManager>,
) : (Boolean) -> Unit {
  public override fun invoke(isWhiteListed: Boolean) {
    // put replaces any result stored earlier under the same key, so a repeat call does not raise
    // the count.
    resultMap.put(
      entry.key,
      hashMapOf(
        "ip" to ResponseMapper.json.encodeToJsonElement(entry.value),
        "isWhiteListed" to ResponseMapper.json.encodeToJsonElement(isWhiteListed),
      ),
    )
    // Once every entry has a result, hand the collected map over and release the probes
    if (entries.size == resultMap.size) {
      callback(ResponseMapper.json.encodeToJsonElement(resultMap).jsonObject)
      listeners.forEach {
        it.disconnect(SubCategory.UNDEFINED)
      }
    }
  }
}
