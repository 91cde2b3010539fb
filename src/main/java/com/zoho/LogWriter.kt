package com.zoho

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope

internal class LogWriter(
  val limit: Int?,
  val logDispatcher: (scenarioInfo: String) -> Unit
) {
  /**
   * A parallelism of one makes work sent here run one task at a time.
   */
  val serialDispatcher = Dispatchers.IO.limitedParallelism(1)
  val logScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

  val pendingLogs = mutableListOf<TimeLogEvent>()

  /** The time spent before the first punch, added to the INITIATE flow's total. */
  val initialSetupDuration: Int? get() = limit

  /** Receives the report of a flow when its CATEGORY_END is punched. */
  val logCallback: (String) -> Unit get() = { logDispatcher(it) }

  /**
   * Records one time log entry; a CATEGORY_END also reports the whole flow to logCallback.
   */
  internal suspend fun punch(
    category: TimeLogCategory,
    subCategory: TimeLogStep,
    action: TimeLogSubCategory,
    timestamp: Long,
    additionalInfo: String,
    summingSubCategoryTime: Boolean
  ) = coroutineScope {
    TimeLogLambda(action, summingSubCategoryTime, this@LogWriter, category, subCategory, timestamp, additionalInfo).invoke(this)
  }
}
