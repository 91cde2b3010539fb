/*
 * Callbacks an implementer gets for ICE candidates, mute changes and a closed connection.
 */
package com.zoho;

import com.zoho.rtcp_core.connection.IceCandidate;

public interface SignalingListener {
    void onIceCandidate(String peerId, IceCandidate candidate, boolean isLocal, boolean isLast);

    void onMuteChanged(boolean muted);

    void onConnectionClosed();
}
