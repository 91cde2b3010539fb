/*
 * Groups each emitted member list by role and passes the resulting map on to the wrapped
 * collector.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember
import kotlinx.coroutines.flow.FlowCollector

class MembersByRoleCollector(
    private val collector: FlowCollector<Map<MemberRole, List<RTCPMeetingsMember>>>
) : FlowCollector<List<RTCPMeetingsMember>> {
    override suspend fun emit(value: List<RTCPMeetingsMember>) {

        // A fresh map is built for each emission. Roles with no members get no key, an empty list
        // emits an empty map, and members keep their input order within a role.
        val result = mutableMapOf<MemberRole, MutableList<RTCPMeetingsMember>>()
        for (member in value) {
            val role = member.role
            result.getOrPut(role) { mutableListOf() }.add(member)
        }

        collector.emit(result)
    }
}
