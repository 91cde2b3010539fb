/*
 * Records one timing event in the logger's pending list and computes its elapsed time. A
 * sub-category end is timed against the matching sub-category start. A category end is timed
 * against its category start, or, when pendingRequest is true, built from the category's entries
 * that already have a time. On a category end, the pending events are joined into one report,
 * handed to logCallback, and the list is cleared, so start events must be logged before their
 * ends.
 */
package com.zoho

import kotlinx.coroutines.CoroutineScope

internal class TimeLogLambda(
  private val action: TimeLogSubCategory,
  private val pendingRequest: Boolean,
  private val timeLogger: LogWriter,
  private val category: TimeLogCategory,
  private val subCategory: TimeLogStep,
  private val timestamp: Long,
  private val details: String,
) : suspend (CoroutineScope) -> Unit {
  public override suspend fun invoke(scope: CoroutineScope) {
    var elapsedTimeInMillis: Int?
    if (action === TimeLogSubCategory.CATEGORY_END) {
      if (!pendingRequest) {
        // find takes the first matching start, so a category started twice is timed from the
        // earlier start. With no start, the time stays null.
        elapsedTimeInMillis = timeLogger.pendingLogs.find {
          it.category == category && it.action === TimeLogSubCategory.CATEGORY_START
        }?.let {
          timestamp - it.timestamp
        }?.let{
         it.toInt()
        }
      } else {
        val results = timeLogger.pendingLogs.filter {
          it.category == category && it.elapsedTimeInMillis != null
        }
        // Media and data channel entries contribute only their longest time; all others are summed
        val (maxDirections, summableDirections) = results.partition {
          listOf(TimeLogStep.AUDIO_UPSTREAM, TimeLogStep.AUDIO_DOWNSTREAM,
            TimeLogStep.VIDEO_UPSTREAM, TimeLogStep.VIDEO_DOWNSTREAM,
              TimeLogStep.SCREEN_SHARE_DOWNSTREAM, TimeLogStep.DATA_CHANNEL
          ).contains(it.subCategory)
        }
        val summableElapsedTime = summableDirections.sumOf {
          it.elapsedTimeInMillis?: 0
        }
        // Example: upstream 120 and downstream 300 give 300, which is added to the sum of the
        // other steps, such as 50 + 40, for a total of 390.
        val maxElapsedTime = maxDirections.map {
          it.elapsedTimeInMillis
        }.maxWithOrNull(nullsFirst<Int>()) ?: 0
        elapsedTimeInMillis = summableElapsedTime + maxElapsedTime
      }
      val initialSetupDuration = timeLogger.initialSetupDuration
      // Only INITIATE adds the stored setup duration, so 200 plus 390 gives 590.
      if (initialSetupDuration != null && category == TimeLogCategory.INITIATE) {
        elapsedTimeInMillis = initialSetupDuration + (elapsedTimeInMillis ?: 0)
      }
    } else elapsedTimeInMillis = if (action === TimeLogSubCategory.SUB_CATEGORY_END) {
      timeLogger.pendingLogs.find {
        it.subCategory == subCategory && it.action === TimeLogSubCategory.SUB_CATEGORY_START
      }?.let {
         timestamp - it.timestamp
      }?.let {
        it.toInt()
      }
    } else {
      null
    }
    val pendingLogs = timeLogger.pendingLogs
    val event = TimeLogEvent(category, subCategory, action, timestamp,
        details, elapsedTimeInMillis)
        pendingLogs.add(event)
    if (action === TimeLogSubCategory.CATEGORY_END) {
      val consolidatedReport = buildString {
        val duration = timeLogger.initialSetupDuration
        if (duration != null && category == TimeLogCategory.INITIATE) {
          append("TIME_LOG: initialSetupElapsedTimeInMillis=${duration}\n")
        }
        append(
            timeLogger.pendingLogs.joinToString(separator = "\n", transform = ToStringMapper))
      }
      timeLogger.logCallback.invoke(consolidatedReport)
      // Clearing after the callback means the next category starts with an empty list.
      timeLogger.pendingLogs.clear()
    }
  }
}
