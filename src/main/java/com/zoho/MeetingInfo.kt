/*
 * Holds the conference details that MeetingInfoSerializer decodes, with value-based equality,
 * hashing and a readable string form. The serializer calls the secondary constructor with a bit
 * mask of the fields it read. Only the six Boolean fields consult that mask, and each one falls
 * back to false when its bit is clear. Every other field is taken as given and is null when
 * absent. equals, hashCode and toString each cover all twenty-one properties in declaration order.
 */
package com.zoho

import kotlinx.serialization.Serializable

/**
 * Bit i of the mask stands for the i-th property in declaration order, counting from 0:
 * isStreaming is bit 1 (2), isActive bit 4 (16), waitingRoomEnabled bit 12 (4096) and
 * skipWaitingRoom bit 18 (262144). A Boolean whose bit is set goes through the cast as Boolean, so
 * a null value with its bit set makes construction throw.
 */
@Serializable(with = MeetingInfoSerializer::class)
internal class MeetingInfo(
    val title: String?, val isStreaming: Boolean = false,
    val recording: Boolean = false, val layoutType: Int?,
    val isActive: Boolean = false, val isScheduled: Boolean = false,
    val type: String?, val speakerCount: Int?,
    val mainSpeakerCount: Int?,
    val memberType: String?, val creator: IdHolder?, val mode: String?,
    val waitingRoomEnabled: Boolean = false, val confId: String?, val confKey: String?,
    val host: NameIdPair?, val startTime: Long?,
    val memberConnectionMode: String?, val skipWaitingRoom: Boolean = false,
    val gridLayoutSize: Int?, val addressMap: Map<String, String>?
) {
    /** Takes the presence mask MeetingInfoSerializer passes first. */
    constructor(
        seen: Int,
        title: String?,
        isStreaming: Boolean?,
        recording: Boolean?,
        layoutType: Int?,
        isActive: Boolean?,
        isScheduled: Boolean?,
        type: String?,
        speakerCount: Int?,
        mainSpeakerCount: Int?,
        memberType: String?,
        creator: IdHolder?,
        mode: String?,
        waitingRoomEnabled: Boolean?,
        confId: String?,
        confKey: String?,
        host: NameIdPair?,
        startTime: Long?,
        memberConnectionMode: String?,
        skipWaitingRoom: Boolean?,
        gridLayoutSize: Int?,
        addressMap: Map<String, String>?,
    ) : this(
        title = title,
        isStreaming = if (seen and 2 != 0) isStreaming as Boolean else false,
        recording = if (seen and 4 != 0) recording as Boolean else false,
        layoutType = layoutType,
        isActive = if (seen and 16 != 0) isActive as Boolean else false,
        isScheduled = if (seen and 32 != 0) isScheduled as Boolean else false,
        type = type,
        speakerCount = speakerCount,
        mainSpeakerCount = mainSpeakerCount,
        memberType = memberType,
        creator = creator,
        mode = mode,
        waitingRoomEnabled = if (seen and 4096 != 0) waitingRoomEnabled as Boolean else false,
        confId = confId,
        confKey = confKey,
        host = host,
        startTime = startTime,
        memberConnectionMode = memberConnectionMode,
        skipWaitingRoom = if (seen and 262144 != 0) skipWaitingRoom as Boolean else false,
        gridLayoutSize = gridLayoutSize,
        addressMap = addressMap,
    )

    /**
     * Compares the properties in declaration order with == and returns false at the first
     * mismatch, so two instances are equal only when all twenty-one match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MeetingInfo) return false
        if (title != other.title) return false
        if (isStreaming != other.isStreaming) return false
        if (recording != other.recording) return false
        if (layoutType != other.layoutType) return false
        if (isActive != other.isActive) return false
        if (isScheduled != other.isScheduled) return false
        if (type != other.type) return false
        if (speakerCount != other.speakerCount) return false
        if (mainSpeakerCount != other.mainSpeakerCount) return false
        if (memberType != other.memberType) return false
        // creator, and host below, compare through their own equals methods.
        if (creator != other.creator) return false
        if (mode != other.mode) return false
        if (waitingRoomEnabled != other.waitingRoomEnabled) return false
        if (confId != other.confId) return false
        if (confKey != other.confKey) return false
        if (host != other.host) return false
        if (startTime != other.startTime) return false
        if (memberConnectionMode != other.memberConnectionMode) return false
        if (skipWaitingRoom != other.skipWaitingRoom) return false
        if (gridLayoutSize != other.gridLayoutSize) return false
        // Map equality compares entries, not insertion order, so maps with the same pairs in a
        // different order still match.
        if (addressMap != other.addressMap) return false
        return true
    }

    /**
     * Folds the properties in the same order that equals uses, as result = 31 * result + h, with
     * null counting as 0, so equal instances always hash alike. For example, with a null title the
     * first step gives 0, and a false isStreaming then gives 31 * 0 + 1237 = 1237.
     */
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + isStreaming.hashCode()
        result = 31 * result + recording.hashCode()
        result = 31 * result + (layoutType?.hashCode() ?: 0)
        result = 31 * result + isActive.hashCode()
        result = 31 * result + isScheduled.hashCode()
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (speakerCount?.hashCode() ?: 0)
        result = 31 * result + (mainSpeakerCount?.hashCode() ?: 0)
        result = 31 * result + (memberType?.hashCode() ?: 0)
        result = 31 * result + (creator?.hashCode() ?: 0)
        result = 31 * result + (mode?.hashCode() ?: 0)
        result = 31 * result + waitingRoomEnabled.hashCode()
        result = 31 * result + (confId?.hashCode() ?: 0)
        result = 31 * result + (confKey?.hashCode() ?: 0)
        result = 31 * result + (host?.hashCode() ?: 0)
        result = 31 * result + (startTime?.hashCode() ?: 0)
        result = 31 * result + (memberConnectionMode?.hashCode() ?: 0)
        result = 31 * result + skipWaitingRoom.hashCode()
        result = 31 * result + (gridLayoutSize?.hashCode() ?: 0)
        result = 31 * result + (addressMap?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints each property as name=value inside braces, and nulls print as null. The line break
     * and tab before waitingRoomEnabled split the output over two lines.
     */
    override fun toString(): String {
        return "{" +
                "title=" + title +
                ", isStreaming=" + isStreaming +
                ", recording=" + recording +
                ", layoutType=" + layoutType +
                ", isActive=" + isActive +
                ", isScheduled=" + isScheduled +
                ", type=" + type +
                ", speakerCount=" + speakerCount +
                ", mainSpeakerCount=" + mainSpeakerCount +
                ", memberType=" + memberType +
                ", creator=" + creator +
                ", mode=" + mode +
                ",\n\twaitingRoomEnabled=" + waitingRoomEnabled +
                ", confId=" + confId +
                ", confKey=" + confKey +
                ", host=" + host +
                ", startTime=" + startTime +
                ", memberConnectionMode=" + memberConnectionMode +
                ", skipWaitingRoom=" + skipWaitingRoom +
                ", gridLayoutSize=" + gridLayoutSize +
                ", addressMap=" + addressMap +
                '}'
    }

    companion object
}
