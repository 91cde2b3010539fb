package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsRemoteConfigs
import com.zoho.rtcplatform.meetingsclient.domain.entities.WaitingRoomStatus
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The waiting room of a conference through RTCPMeetingsClient.instance() against the meetings
 * stand-in: the host sees the requests to join and answers them; a waiting user joins once let in,
 * and is told of a rejection. The other member's device is played over the stand-in's REST API.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowDeviceNetwork::class])
class RtcpWaitingRoomTest : MeetingsClientTestBase() {

    @Before
    fun waitingRoom() {
        server.waitingRoomCalls.add("call-1")
    }

    /** The answer the stand-in sent the user over WMS about their request to join (queued once it has answered the host). */
    private suspend fun answerTo(userId: String): String {
        while (server.pending(userId).none { it["opr"]!!.jsonPrimitive.content == "join_request" }) delay(20)
        return server.pending(userId).last { it["opr"]!!.jsonPrimitive.content == "join_request" }["currentStatus"]!!.jsonPrimitive.content
    }

    @Test
    fun hostLetsOneWaitingUserInAndRejectsTheRest() = timed {
        server.addUser("RT_3", "Mina", "call-1", "3333")
        server.addUser("RT_4", "Omar", "call-1", "4444")
        val client = RTCPMeetingsClient.instance()
        client.initMeetingSession("1111", "call-1", "RT_1", "auth", configs(RTCPMeetingsRemoteConfigs.Action.START))
        client.createAudioInput(true, false)
        assertTrue(client.startMeeting("Roadside help", "Asha").isSuccess())
        val ravi = Device("RT_2", "2222")
        val mina = Device("RT_3", "3333")
        val omar = Device("RT_4", "4444")
        assertEquals(403, ravi.conference("PUT", "join", "{}"))
        assertEquals(200, ravi.conference("POST", "requesttojoin", """{"dname":"Ravi"}"""))
        assertEquals(200, mina.conference("POST", "requesttojoin", """{"dname":"Mina"}"""))
        assertEquals(200, omar.conference("POST", "requesttojoin", """{"dname":"Omar"}"""))
        client.getAllJoinRequestCount().data!!.first { it == 3 }
        assertEquals(setOf("RT_2", "RT_3", "RT_4"), client.getAllJoinRequest().data!!.first()!!.map { it.rtcpUserId }.toSet())

        // The host is not told of its own answers: its list changes by the rows its client writes.
        assertTrue(client.approveJoinRequest("RT_2").isSuccess())
        assertEquals(setOf("RT_3", "RT_4"), client.getAllJoinRequest().data!!.first()!!.map { it.rtcpUserId }.toSet())
        assertEquals("approved", answerTo("RT_2"))
        assertTrue(client.rejectJoinRequest("RT_4").isSuccess())
        assertEquals(listOf("RT_3"), client.getAllJoinRequest().data!!.first()!!.map { it.rtcpUserId })
        assertEquals("rejected", answerTo("RT_4"))
        assertEquals(200, ravi.conference("PUT", "join", "{}"))
        client.getMeetingsMemberCount().data!!.first { it == 2 }

        assertTrue(client.rejectAllJoinRequest().isSuccess())
        client.getAllJoinRequestCount().data!!.first { it == 0 }
        assertEquals("rejected", answerTo("RT_3"))
        assertEquals(403, mina.conference("PUT", "join", "{}"))
        // A user who no longer waits can't be let in.
        assertEquals(404, client.approveJoinRequest("RT_3").error!!.responseCode)
    }

    @Test
    fun waitingUserJoinsOnceTheHostApproves() = timed {
        val asha = Device("RT_1", "1111")
        server.startConference("call-1", "RT_1", "Roadside help")
        val client = RTCPMeetingsClient.instance()
        client.initMeetingSession("2222", "call-1", "RT_2", "auth", configs(RTCPMeetingsRemoteConfigs.Action.JOIN))
        client.createAudioInput(true, false)
        assertTrue(client.requestToJoinMeeting("Ravi").isSuccess())
        assertEquals(WaitingRoomStatus.PENDING, client.getWaitingRoomRequestStatus().data!!.first())
        // While the request waits, the client does not try to join.
        assertEquals("un authorized join request", client.joinMeeting("Ravi").error!!.message)

        assertEquals(200, asha.conference("POST", "peers/RT_2/approvejoin"))
        client.getWaitingRoomRequestStatus().data!!.first { it == WaitingRoomStatus.ALLOWED }
        assertTrue(client.joinMeeting("Ravi").isSuccess())
        client.getMeetingsMemberCount().data!!.first { it == 2 }
        assertTrue("RT_2" in server.conferences.getValue("call-1").members)
    }

    @Test
    fun waitingUserIsToldOfTheRejection() = timed {
        val asha = Device("RT_1", "1111")
        server.startConference("call-1", "RT_1", "Roadside help")
        val client = RTCPMeetingsClient.instance()
        client.initMeetingSession("2222", "call-1", "RT_2", "auth", configs(RTCPMeetingsRemoteConfigs.Action.JOIN))
        assertTrue(client.requestToJoinMeeting("Ravi").isSuccess())

        assertEquals(200, asha.conference("POST", "peers/RT_2/rejectjoin"))
        client.getWaitingRoomRequestStatus().data!!.first { it == WaitingRoomStatus.REJECTED }
        assertEquals("un authorized join request", client.joinMeeting("Ravi").error!!.message)
    }
}
