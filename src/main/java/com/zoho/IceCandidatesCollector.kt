/*
 * Completes remote setup for one peer. It applies the remote answer on the IO dispatcher, adds the
 * given ICE candidates, installs onIceCandidates as the session's remoteSdpHandler, then drains
 * any candidates the session had buffered. It returns those with the data-channel state and
 * sub-category. With no mediaSession every step is skipped and the result holds an empty list,
 * false and UNDEFINED.
 */
package com.zoho

import com.zoho.rtcp_core.connection.IceCandidate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class IceCandidatesCollector(
    private val holder: MeetingMediaCore,
    private val peerId: String,
    private val iceCandidates: List<IceCandidate>,
    private val onIceCandidates: (List<String>, Boolean, SubCategory) -> Unit
) {
    internal suspend fun collect(): IceCandidatesResult {
        holder.mediaSession?.let {
            withContext(Dispatchers.IO) {
                it.setRemoteAnswer(peerId)
            }
        }
        holder.mediaSession?.let {
            iceCandidates.forEach { ic ->
                it.peerConnection?.addIceCandidate(ic)
            }
        }
        holder.mediaSession?.let {
            it.remoteSdpHandler = onIceCandidates
        }
        // Hand over the buffered candidates once and empty the buffer
        val remoteCandidates = holder.mediaSession?.let {
            val temp = it.remoteCandidates?.map { ic -> ic.candidate }
            it.remoteCandidates?.clear()
            temp ?: emptyList()
        } ?: emptyList()
        // A null session or null flag counts as false; only an explicit true marks a reconnection.
        val dataChannelOpen = holder.mediaSession?.dataChannelOpen == true

        val subCategory = holder.mediaSession?.subCategory ?: SubCategory.UNDEFINED

        return IceCandidatesResult(
            iceCandidates = remoteCandidates,
            reconnection = dataChannelOpen,
            subCategory = subCategory
        )
    }
}
