/*
 * Gathers the query objects for each cached meetings table over one AndroidSqliteDriver, with
 * TransacterImpl supplying transactions on that same driver. Share and waiting requests each get
 * their own adapter, while ring log and speak request queries take only the driver.
 */
package com.zoho

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.driver.android.AndroidSqliteDriver

internal class MeetingsDatabase(
    driver: AndroidSqliteDriver,
    MeetingsMemberEntityAdapter: EnumColumnAdapters,
    ShareRequestMemberEntityAdapter: RequestTypeAdapterHolder,
    WaitingRequestMemberEntityAdapter: RequestTypeAdapters
) : TransacterImpl(driver), CacheDatabase {
  /**
   * Global pin queries reuse the members entity adapter, the same one handed to member and
   * spotlight queries.
   */
  val globalPinQueries: MeetingPinMemberQueries = MeetingPinMemberQueries(driver,
      MeetingsMemberEntityAdapter)

  val meetingsMemberQueries: MeetingsMemberQueries =
      MeetingsMemberQueries(
      driver, MeetingsMemberEntityAdapter)

  val ringLogQueries: MeetingsRingLogQueries = MeetingsRingLogQueries(driver)

  val shareRequestQueries: ShareRequestMemberQueries =
      ShareRequestMemberQueries(driver,
      ShareRequestMemberEntityAdapter)

  val speakRequestQueries: SpeakRequestQueries = SpeakRequestQueries(driver)

  val spotLightQueries: SpotLightMemberQueries = SpotLightMemberQueries(driver,
      MeetingsMemberEntityAdapter)

  val waitingRequestQueries: WaitingRequestMemberQueries =
      WaitingRequestMemberQueries(driver,
      WaitingRequestMemberEntityAdapter)
}
