/*
 * Builds two tables at class load, one indexed by SessionDescriptionType ordinal and one by the
 * WebRTC SessionDescription.Type ordinal. Matching kinds get the same number in both, so Answer
 * and ANSWER both give 3, Rollback and ROLLBACK both give 4. Each write catches NoSuchFieldError,
 * leaving a missing constant's slot at 0.
 */
package com.zoho.rtcp_core.connection;

/** Ordinal lookup tables for switches over session description types. */
public abstract class SdpTypeMap {
	public static final int[] $SwitchMap$com$zoho$rtcp_core$connection$SessionDescriptionType;
	public static final int[] $SwitchMap$org$webrtc$SessionDescription$Type;

	static {
		int[] descriptionTypes = new int[SessionDescriptionType.values().length];
		try {
			descriptionTypes[SessionDescriptionType.Offer.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			descriptionTypes[SessionDescriptionType.Pranswer.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			descriptionTypes[SessionDescriptionType.Answer.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			descriptionTypes[SessionDescriptionType.Rollback.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$com$zoho$rtcp_core$connection$SessionDescriptionType = descriptionTypes;
		// Sized by the WebRTC enum's own length, so only that enum's ordinals index this table.
		int[] webRtcTypes = new int[org.webrtc.SessionDescription.Type.values().length];
		try {
			webRtcTypes[org.webrtc.SessionDescription.Type.OFFER.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			webRtcTypes[org.webrtc.SessionDescription.Type.PRANSWER.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			webRtcTypes[org.webrtc.SessionDescription.Type.ANSWER.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			webRtcTypes[org.webrtc.SessionDescription.Type.ROLLBACK.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$org$webrtc$SessionDescription$Type = webRtcTypes;
	}
}
