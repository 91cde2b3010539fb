/*
 * Groups each received member list by role and forwards the map downstream; roles with no members
 * are absent, and members keep their list order.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember
import kotlinx.coroutines.flow.FlowCollector

class RoleGroupingCollector(
    private val collector: FlowCollector<Map<MemberRole, List<RTCPMeetingsMember>>>,
) : FlowCollector<List<RTCPMeetingsMember>> {

    override suspend fun emit(value: List<RTCPMeetingsMember>) {
        val grouped = value.groupBy { it.role }
        collector.emit(grouped)
    }
}
