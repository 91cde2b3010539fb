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
   * The same MeetingsMemberEntityAdapter feeds three query groups, so changing it changes column
   * mapping for all three.
   */
  override val meetingsQueries: MeetingPinMemberQueries = MeetingPinMemberQueries(driver,
      MeetingsMemberEntityAdapter)

  override val meetingsMemberQueries: MeetingsMemberQueries =
      MeetingsMemberQueries(
      driver, MeetingsMemberEntityAdapter)

  /**
   * All query groups share one driver, so a transaction opened through TransacterImpl covers every
   * group.
   */
  override val cacheQueries: MeetingsRingLogQueries = MeetingsRingLogQueries(driver)

  override val shareRequestQueries: ShareRequestMemberQueries =
      ShareRequestMemberQueries(driver,
      ShareRequestMemberEntityAdapter)

  override val metadataQueries: SpeakRequestQueries = SpeakRequestQueries(driver)

  override val meetingsMemberViewQueries: SpotLightMemberQueries = SpotLightMemberQueries(driver,
      MeetingsMemberEntityAdapter)

  override val waitingRequestQueries: WaitingRequestMemberQueries =
      WaitingRequestMemberQueries(driver,
      WaitingRequestMemberEntityAdapter)
}
