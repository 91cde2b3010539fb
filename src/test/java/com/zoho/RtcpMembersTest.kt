/*
 * Starts a meeting as host RT_1, plays other users through Device requests to the server stub, and
 * waits on the client's flows until they reflect each change. A flow's first { ... } serves as the
 * wait: it suspends until a matching value is emitted. A missing update therefore stalls the test
 * instead of failing an assertion.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsRemoteConfigs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The host's view of the meeting's members through RTCPMeetingsClient.instance() against the
 * meetings stand-in: the members by role and their count once another member joins, the user who
 * waits to be let in kept out of both, and a member's ringing as the host rings them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowDeviceNetwork::class])
class RtcpMembersTest : MeetingsClientTestBase() {

    @Test
    fun membersCountsAndWaitingRowsFollowTheMeeting() = timed<Unit> {
        server.addUser("RT_3", "Mina", "call-1", "3333")
        val client = RTCPMeetingsClient.instance()
        client.initMeetingSession("1111", "call-1", "RT_1", "auth", configs(RTCPMeetingsRemoteConfigs.Action.START))
        client.createAudioInput(true, false)
        assertTrue(client.startMeeting("Roadside help", "Asha").isSuccess())
        // RT_3 asks to join instead of joining, so it stays among the join requests.
        assertEquals(200, Device("RT_3", "3333").conference("POST", "requesttojoin", """{"dname":"Mina"}"""))
        // Waits past empty or null emissions until the request shows up.
        assertEquals(listOf("RT_3"), client.getAllJoinRequest().data!!.first { !it.isNullOrEmpty() }!!.map { it.rtcpUserId })
        assertEquals(200, Device("RT_2", "2222").conference("PUT", "join", "{}"))

        // The host and RT_2 make 2; RT_3, still waiting, is not counted.
        client.getMeetingsMemberCount().data!!.first { it == 2 }
        val members = client.getMeetingMembers().data!!.first { it.values.flatten().size == 2 }
        assertEquals(listOf("Asha"), members.getValue(MemberRole.PRIMARY_ADMIN).map { it.name })
        assertEquals(listOf("Ravi"), members.getValue(MemberRole.PARTICIPANT).map { it.name })

        // Ringing and then cancelling flip the ringing flag of the one participant, and each state
        // is waited on in that order.
        assertTrue(client.ringUser("RT_2").isSuccess())
        client.getMeetingMembers().data!!.first { it[MemberRole.PARTICIPANT]?.single()?.ringing == true }
        assertTrue(client.cancelRingUser("RT_2").isSuccess())
        client.getMeetingMembers().data!!.first { it[MemberRole.PARTICIPANT]?.single()?.ringing == false }
    }

    @Test
    fun twoMembersJoiningTogetherAreBothAnnounced() = timed<Unit> {
        server.addUser("RT_3", "Mina", "call-1", "3333")
        val client = RTCPMeetingsClient.instance()
        client.initMeetingSession("1111", "call-1", "RT_1", "auth", configs(RTCPMeetingsRemoteConfigs.Action.START))
        client.createAudioInput(true, false)
        assertTrue(client.startMeeting("Roadside help", "Asha").isSuccess())
        val ravi = Device("RT_2", "2222")
        val mina = Device("RT_3", "3333")
        // The collector starts on IO before either join, so it cannot miss the first notice;
        // take(2) ends it after two announcements.
        val announced = CoroutineScope(Dispatchers.IO).async { client.getJoinedMemberNotifierState().data!!.map { it.rtcpUserId }.take(2).toList() }
        assertEquals(200, ravi.conference("PUT", "join", "{}"))
        // A 300 ms gap separates the joins, and both must still be announced, in join order.
        delay(300)
        assertEquals(200, mina.conference("PUT", "join", "{}"))
        assertEquals(listOf("RT_2", "RT_3"), announced.await())
    }
}
