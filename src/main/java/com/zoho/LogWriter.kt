package com.zoho

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class LogWriter(
  val limit: Int?,
  val logDispatcher: (scenarioInfo: String?) -> Unit
) {
  /**
   * A parallelism of one makes work sent here run one task at a time.
   */
  val serialDispatcher = Dispatchers.IO.limitedParallelism(1)
  val logScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

  val pendingLogs = mutableListOf<String?>()
}
