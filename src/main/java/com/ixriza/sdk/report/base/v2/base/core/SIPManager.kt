/*
 * Keeps one fastest server IP per domain in fastestIP. fetchFromServer downloads an ip_list,
 * replaces the database table with it, and then calls fetchFromDB. fetchFromDB groups the stored
 * rows by domain. It takes a lone IP as it is and ranks two or more with IPPingHelper. Each
 * failure path in fetchFromServer also ends in fetchFromDB, so the map is rebuilt from the stored
 * list. Reads and writes of the map lock on the map itself.
 */
package com.ixriza.sdk.report.base.v2.base.core

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixriza.sdk.report.base.v2.base.db.SIPDBManager
import com.ixriza.sdk.report.base.v2.base.db.SIPData
import com.ixriza.sdk.report.base.v2.base.http.BaseRequestFactory
import com.ixriza.sdk.report.base.v2.base.http.HttpHandler
import com.ixriza.sdk.report.base.v2.base.http.HttpResultHandler
import com.ixriza.sdk.report.base.v2.base.http.HttpStatus
import com.ixriza.sdk.report.base.v2.base.http.IPPingHelper
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

object SIPManager {

  /**
   * This map is public, so code outside this object that writes to it must also hold
   * synchronized(fastestIP).
   */
  val fastestIP = HashMap<String, String>()

  private val dbManager by lazy { SIPDBManager() }

  /**
   * The fastest known IP of a domain, or null before the list is loaded.
   */
  fun getFastestIP(host: String): String? {
    return synchronized(fastestIP) { fastestIP[host] }
  }

  // 从数据库读取SLB IP列表，按域名选出最快的IP
  fun fetchFromDB() {
    // Each call starts its own scope, and nothing cancels or joins it. Overlapping calls may both
    // write a domain, and the last write wins.
    CoroutineScope(Dispatchers.IO).launch {
      val list = dbManager.getAllIPList()
      if (list.isEmpty()) {
        return@launch
      }
      list.groupBy {
        it.domain
      }.forEach {
        if (it.value.size == 1) {
          synchronized(fastestIP) { fastestIP[it.key] = it.value.first().ip }
        } else {
          // When the ping gives no result, the domain keeps whatever IP it already had.
          val result = IPPingHelper().checkServiceAddress(it.value)
          if (result != null) {
            synchronized(fastestIP) { fastestIP[it.key] = result.ip }
          }
        }
      }
    }
  }

  // 从接口获取SLB IP列表并存入数据库，之后从数据库刷新最快的IP
  fun fetchFromServer() {
    // The handler also falls back to the stored list for exceptions that escape the try block.
    CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, _ -> fetchFromDB() }) {
      try {
        val result = HttpResultHandler {
          HttpHandler.baseRequest.runSIPList(
            BaseRequestFactory.createRequestBody(null)
          ).execute()
        }.execute()
        when (result) {
          is HttpStatus.Success -> {
            // A null body becomes "{}", which parses, has no ip_list and so clears the table.
            val data = result.data ?: "{}"
            try {
              // The table is cleared once the reply reads as JSON, so an empty list empties it
              // and a reply that is not JSON keeps the stored IPs. fetchFromDB() keeps the old
              // fastestIP values for domains it no longer finds.
              if (!TextUtils.isEmpty(data)) {
                val array = JSONObject(data).optJSONArray("ip_list")
                dbManager.deleteAll()
                if (array != null && array.length() > 0) {
                  val list: ArrayList<SIPData> = Gson().fromJson<ArrayList<SIPData>>(
                    array.toString(), object : TypeToken<ArrayList<SIPData>>() {}.type
                  )
                  if (list.isNotEmpty()) {
                    dbManager.insertIPList(list)
                  }
                }
              }
              // fetchFromDB launches its own coroutine, so this returns before the map is
              // refreshed.
              fetchFromDB()
            } catch (e: Exception) {
              e.printStackTrace()
              fetchFromDB()
            }
          }

          is HttpStatus.Error -> {
            fetchFromDB()
          }
        }
      } catch (e: Exception) {
        fetchFromDB()
      }
    }
  }
}
