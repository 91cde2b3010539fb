/*
 * Adapts a flow of member lists into a flow of maps from each role to the members holding it.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember
import kotlinx.coroutines.flow.FlowCollector

class MemberRoleGroupingCollector(
    private val downstream: FlowCollector<Map<MemberRole, List<RTCPMeetingsMember>>>,
) : FlowCollector<List<RTCPMeetingsMember>> {
    /**
     * Roles with no members get no key, an empty list still emits an empty map, and groupBy keeps
     * each group in input order.
     */
    override suspend fun emit(value: List<RTCPMeetingsMember>) {
        val grouped =
            value.groupBy {
                it.role
            }
        downstream.emit(grouped)
    }
}
