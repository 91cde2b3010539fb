package com.zoho

/** What the meeting session tells its user. */
internal sealed class SessionEvent {
    /** A member joined the meeting. */
    class MemberJoined(val userId: String, val userName: String?) : SessionEvent()
}
