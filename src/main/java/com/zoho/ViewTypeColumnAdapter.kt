package com.zoho

import app.cash.sqldelight.ColumnAdapter
import com.zoho.rtcplatform.meetingsclient.domain.entities.ViewType

/**
 * Stores a ViewType as its string value and reads it back through ViewType.actualValueOf.
 */
class ViewTypeColumnAdapter : ColumnAdapter<ViewType, String> {
  override fun decode(databaseValue: String): ViewType = ViewType.actualValueOf(databaseValue)

  override fun encode(`value`: ViewType): String = `value`.value
}
