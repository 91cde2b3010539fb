package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Update the client token and the user ACL value, then re-apply the video restriction.
 *
	 * @return Result containing the updated user access token details if successful, or an error if the request fails.
 */
internal suspend fun ConferenceController.updateClientToken(vararg args: String?): RTCPMeetingsClientResult<UserAccessToken?> {
	val rv = ResponseMapper.toClientResult(withContext(Dispatchers.IO) { api.execute("updateClientToken", *args) })

	if (rv.isSuccess()) {
		// A successful result is assumed to carry data.
		val result = rv.data!!
		// The restriction flag is read before the ACL update below.
		val backendSaysRestricted = state.configurations?.conferenceEnableVideoRestricted ?: false

		// userAcl must parse as an Int, or toInt throws.
		result.userAcl?.let { acl ->
			state.configurations?.updateUserACLValue(acl)
		}

		applyVideoRestriction(
			backendSaysRestricted,
			state.configurations?.conferenceACL?.replayCache?.first()
		)

		// The reply itself, with the new token's refresh token and lifetime, which ClientAccessToken keeps.
		return rv.copy(data = result)
	} else {
		return rv.copy()
	}
}
