/*
 * Exercises the meeting database's tables for members and requests. Most tests build a fresh
 * database over the Robolectric application and write rows through the generated query objects.
 * They read those rows back either once, with executeAsList or executeAsOne, or as flows whose
 * first() returns the query's result at that moment. Every row belongs to conference "c1", so the
 * counts and lists compare only rows written in the same test. The last test reaches the same kind
 * of data through ConferenceController's repository, whose pin and spotlight methods return flows
 * that are read after each write.
 */
package com.zoho

import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOne
import com.zoho.rtcplatform.meetingsclient.AppEnvironmentManager
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsConfigurations
import com.zoho.rtcplatform.meetingsclient.domain.entities.RequestType
import com.zoho.rtcplatform.meetingsclient.domain.entities.ViewType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The local meetings database: members and requests written by the handlers, read as flows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MeetingsDatabaseTest {

    /**
     * Sets the application context before createDriver, which is called with no context of its
     * own. The adapters passed to create convert the view type, member type, role and request type
     * columns between their enums and the stored values.
     */
    private fun database(): MeetingsDatabase {
        AppEnvironmentManager.setApplicationContext(RuntimeEnvironment.getApplication())
        return SqlQueriesFactory.create(
            MeetingsDatabaseDriverFactory.createDriver(),
            EnumColumnAdapters(ViewTypeColumnAdapter(), MemberTypeColumnAdapter(), MemberRoleColumnAdapter()),
            RequestTypeAdapterHolder(RequestTypeColumnAdapter()),
            RequestTypeAdapters(RequestTypeAdapter())
        )
    }

    /**
     * Only the user id, name and role change between calls; every member gets view type USER,
     * member type ACTIVE and the same flags and times.
     */
    private fun MeetingsMemberQueries.join(userId: String, name: String, role: MemberRole) =
        insertOrReplaceMember("c1", userId, name, ViewType.USER, MemberType.ACTIVE, role,
            true, false, false, true, false, 1L, 0L, 9999L, null, null, null, 1L, 1L, null)

    @Test
    fun membersAndWaitingRequestsAreReadAsFlows() = runBlocking {
        val db = database()
        val members = db.meetingsMemberQueries
        // The count flow is built before any member exists, so its first value is 0, and later
        // first() calls see each write.
        val count = MeetingMembersCountQuery(members, "c1") { it.getLong(0)!! }.asFlow().mapToOne(Dispatchers.IO)
        assertEquals(0L, count.first())

        members.join("u1", "Host", MemberRole.PRIMARY_ADMIN)
        members.join("u2", "Ann", MemberRole.PARTICIPANT)
        members.join("u3", "Bob", MemberRole.PARTICIPANT)
        members.setSecondaryAdmins("c1", listOf("u2"))
        // All three members are counted while none of them has a request row.
        assertEquals(3L, count.first())

        // A member still in the waiting room is not counted, and shows in the waiting list.
        db.waitingRequestQueries.insert("c1", "u3", RequestType.WAITING_ROOM, 2L)
        // The count is three members less u3, whose WAITING_ROOM request row was just written.
        assertEquals(2L, count.first())
        val waiting = WaitingRequestUserIdsQuery(db.waitingRequestQueries, "c1") { it.getString(0)!! }
        assertEquals(listOf("u3"), waiting.asFlow().mapToList(Dispatchers.IO).first())

        val admins = SecondaryAdminUserIdsQuery(members, "c1") { it.getString(0)!! }
        // u2 was marked through the list form, setSecondaryAdmins.
        assertEquals(listOf("u2"), admins.executeAsList())
        // Bob (u3) is left out, as in the count, while his waiting-room request stands; the
        // expected order puts the host ahead of Ann.
        val grid = GridMembersQuery(members, "c1", MemberRowMapper(MemberFromArgs22, members)).executeAsList()
        assertEquals(listOf("Host", "Ann"), grid.map { (it as com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember).name })
    }

    @Test
    fun aParticipantNamedCoHostBecomesASecondaryAdmin() {
        val members = database().meetingsMemberQueries
        members.join("u2", "Ann", MemberRole.PARTICIPANT)
        members.setSecondaryAdmin("c1", "u2")
        // The single-user form gives the same result as the list form used in the first test.
        assertEquals(listOf("u2"), SecondaryAdminUserIdsQuery(members, "c1") { it.getString(0)!! }.executeAsList())
    }

    @Test
    fun shareAndSpeakRequestsAreReadBackByType() {
        val db = database()
        db.meetingsMemberQueries.join("u2", "Ann", MemberRole.PARTICIPANT)
        db.shareRequestQueries.insertMember("c1", "u2", RequestType.SCREEN_SHARE, 3L)
        db.speakRequestQueries.insertSpeakRequest("c1", "u2", 4L)

        // The request type is bound through the table's adapter, so only a screen request matches.
        assertEquals(true, IsMemberRequestedToShareQuery(db.shareRequestQueries, "c1", "u2", RequestType.SCREEN_SHARE) { it.getBoolean(0)!! }.executeAsOne())
        // The only share row was written with SCREEN_SHARE, so asking for SPEAK finds nothing.
        assertEquals(false, IsMemberRequestedToShareQuery(db.shareRequestQueries, "c1", "u2", RequestType.SPEAK) { it.getBoolean(0)!! }.executeAsOne())
        // Column 5 of this query's row holds the member's name, "Ann", which the share row itself
        // was never given.
        val sharing = ShareRequestMembersQuery(db.shareRequestQueries, "c1", RequestType.SCREEN_SHARE) { it.getString(5)!! }
        assertEquals(listOf("Ann"), sharing.executeAsList())
        assertEquals(true, IsMemberRequestedToSpeakQuery(db.speakRequestQueries, "c1", "u2") { it.getBoolean(0)!! }.executeAsOne())
        assertEquals(1L, SpeakRequestsCountQuery(db.speakRequestQueries, "c1") { it.getLong(0)!! }.executeAsOne())
        // In the speak query's row, the member's name is column 4.
        assertEquals(listOf("Ann"), SpeakRequestMembersQuery(db.speakRequestQueries, "c1") { it.getString(4)!! }.executeAsList())
        db.speakRequestQueries.deleteSpeakRequest("c1", "u2")
        // Deleting the only speak request turns the check back to false.
        assertEquals(false, IsMemberRequestedToSpeakQuery(db.speakRequestQueries, "c1", "u2") { it.getBoolean(0)!! }.executeAsOne())
    }

    @Test
    fun spotlightAndGlobalPinWrittenThroughTheSessionStoreAreReadAsFlows() = runBlocking {
        AppEnvironmentManager.setApplicationContext(RuntimeEnvironment.getApplication())
        // This test makes no server call of its own; it uses the controller only for its
        // repository.
        val controller = ConferenceController("https://127.0.0.1", "ua", "bundle", false, null)
        controller.state.configurations = RTCPMeetingsConfigurations("u1", "Host", null, null, null)
        val store = controller.repository
        store.participantQueries.join("u2", "Ann", MemberRole.PARTICIPANT)
        store.participantQueries.join("u3", "Bob", MemberRole.PARTICIPANT)

        // A new pin list replaces the old one.
        val pins = store.fetchGlobalPinMembers("c1").data!!
        store.replaceGlobalPins("c1", listOf("u2"))
        assertEquals(listOf("Ann"), pins.first().map { it.name })
        store.replaceGlobalPins("c1", listOf("u3"))
        assertEquals(listOf("Bob"), pins.first().map { it.name })

        val spotlight = store.fetchSpotLightMembers("c1").data!!
        val hasSpotlight = store.fetchSpotLightAvailable("c1").data!!
        // With no spotlight rows, the availability flow starts false.
        assertEquals(false, hasSpotlight.first())
        store.saveSpotLightMembers("c1", listOf("u2", "u3"))
        assertEquals(setOf("Ann", "Bob"), spotlight.first().map { it.name }.toSet())
        store.removeSpotLightMember("c1", "u2")
        // Removing u2 leaves only u3's spotlight row.
        assertEquals(listOf("Bob"), spotlight.first().map { it.name })
        store.deleteSpotLightMembers("c1")
        // Deleting the conference's spotlight rows turns availability back to false.
        assertEquals(false, hasSpotlight.first())
    }
}
