package com.zoho

import kotlinx.coroutines.flow.FlowCollector

internal class TripleFirstCollector<T>(
  private val delegate: FlowCollector<T>,
) : FlowCollector<Triple<T,*, *>> {
  /**
   * Passes on only the first element of each triple; the other two are discarded.
   */
  override suspend fun emit(value: Triple<T,*,*>) {
    delegate.emit(value.first)
  }
}
