package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.entities.MediaConnectionState
import com.zoho.rtcplatform.meetingsclient.domain.entities.MediaConnectionType
import com.zoho.rtcplatform.meetingsclient.domain.entities.MeetingLayout
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsRemoteConfigs
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The grid of a meeting joined through RTCPMeetingsClient.instance(): its members, the pages of
 * their videos on the video downstream's grid streams, and the layout switch, against the meetings
 * stand-in as media server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowDeviceNetwork::class])
class RtcpGridTest : MeetingsClientTestBase() {

    private fun List<RTCPMeetingsMember>.withVideo() = filter { it.meetingVideo != null }.map { it.rtcpUserId }.toSet()

    private suspend fun mexAcks(count: Int) {
        while (server.requests.count { it.endsWith("/mexack") } < count) delay(20)
    }

    @Test
    fun gridShowsAPageOfVideosAtATimeAndSwitchesLayout() = timed {
        server.addUser("RT_3", "Omar", "call-1", "3333")
        server.addUser("RT_4", "Lina", "call-1", "4444")
        server.startConference("call-1", "RT_2", "Roadside help")
        server.conferences.getValue("call-1").apply {
            for (other in listOf("RT_3", "RT_4")) { members += other; joinedTimes[other] = System.currentTimeMillis() + members.size }
        }
        val client = RTCPMeetingsClient.instance()
        assertFalse(client.subscribeVideos(listOf("RT_2")).isSuccess())
        client.initMeetingSession("1111", "call-1", "RT_1", "auth", configs(RTCPMeetingsRemoteConfigs.Action.JOIN))
        // Before the video downstream's offer there are no grid streams to page.
        assertFalse(client.subscribeVideos(listOf("RT_2")).isSuccess())
        client.createAudioInput(true, false)
        assertTrue(client.joinMeeting("Asha").isSuccess())
        client.getMediaConnectionState(MediaConnectionType.DATA_CHANNEL).data!!.first { it == MediaConnectionState.CONNECTED }
        client.getMediaConnectionState(MediaConnectionType.VIDEO_DOWN_STREAM).data!!.first { it == MediaConnectionState.CONNECTED }

        // This user first, then the others as they joined; no video until a page is asked for.
        val grid = client.getGridMembers().data!!
        assertEquals(listOf("RT_1", "RT_2", "RT_3", "RT_4"), grid.first { it.size == 4 }.map { it.rtcpUserId })
        assertEquals(4, client.getStageMembers().data!!.first().size)

        // The first page: its two members get the two grid streams, as the media server reports
        // (its report, which the client acknowledges, follows the layout the server received).
        assertTrue(client.subscribeVideos(listOf("RT_2", "RT_3")).isSuccess())
        grid.first { it.withVideo() == setOf("RT_2", "RT_3") }
        mexAcks(1)
        assertEquals(mapOf("RT_2" to "1001", "RT_3" to "1002"), server.conferences.getValue("call-1").gridLayouts["RT_1"])

        // The next page: its member takes a stream the last page freed, the others lose theirs.
        assertTrue(client.subscribeVideos(listOf("RT_4")).isSuccess())
        grid.first { it.withVideo() == setOf("RT_4") }
        mexAcks(2)

        // The same page again changes nothing, and a page with more new members than streams is refused.
        assertEquals("All provided userIds are already subscribed to video streams.", client.subscribeVideos(listOf("RT_4")).error?.message)
        assertFalse(client.subscribeVideos(listOf("RT_1", "RT_2", "RT_3")).isSuccess())

        // The layout turns from stage to grid once the server has it.
        assertEquals(MeetingLayout.STAGE, client.getMeetingLayout().data!!.first())
        assertTrue(client.switchLayout().isSuccess())
        assertEquals(MeetingLayout.GRID, client.getMeetingLayout().data!!.first())
        assertEquals("grid", server.conferences.getValue("call-1").layouts["RT_1"])
    }
}
