/*
 * Turns a list of RemoteIceCandidate into rtcp_core IceCandidate objects, one for each input item
 * and in the same order.
 */
package com.zoho;

import com.zoho.rtcp_core.connection.IceCandidate;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class IceCandidateMapper {

    // Missing values fall back to "" and 0.
    public static final ArrayList<IceCandidate> toIceCandidates(List<RemoteIceCandidate> candidates) {
        ArrayList<IceCandidate> result;
        // A null list gives back null, not an empty list; an empty list gives an empty ArrayList.
        if (candidates != null) {
            // Presizes to the input's size; 10 is the fallback only for an Iterable that is not a
            // Collection.
            result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(candidates, 10));
            for (RemoteIceCandidate item : candidates) {
                // A null item in the list throws NullPointerException here.
                String sdpMid = item.getSdpMid();
                Integer sdpMLineIndex = item.getSdpMLineIndex();
                String candidate = item.getCandidate();
                result.add(new IceCandidate(sdpMid == null ? "" : sdpMid, sdpMLineIndex != null ? sdpMLineIndex.intValue() : 0,
                        candidate != null ? candidate : ""));
            }
        } else {
            result = null;
        }
        return result;
    }
}
