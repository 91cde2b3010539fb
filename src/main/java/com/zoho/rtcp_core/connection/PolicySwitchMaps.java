/*
 * Fills its tables once at class load, giving each listed constant a 1-based case number and
 * leaving unlisted slots at 0. Balanced, MaxBundle and MaxCompat get 1, 2 and 3 by ordinal. The
 * IceRequirement and CandidateFilter tables are filled by fixed positions rather than ordinals, so
 * index 0 gets 1, index 1 gets 2, and so on. Every write sits in its own try that catches only
 * NoSuchFieldError, so a missing constant leaves its slot at 0.
 */
package com.zoho.rtcp_core.connection;

/** Ordinal lookup tables for switches over the connection's policy enums. */
public abstract class PolicySwitchMaps {
    public static final int[] $SwitchMap$com$zoho$rtcp_core$connection$RtcpMuxPolicy;
    public static final int[] $SwitchMap$com$zoho$rtcp_core$connection$BundlePolicy;

    static {
        // Indices 0 and 1 are written directly, so IceRequirement needs at least two constants;
        // with fewer, the ArrayIndexOutOfBoundsException is not caught and class initialisation
        // fails.
        int[] muxPolicies = new int[IceRequirement.values().length];
        try {
            muxPolicies[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // Reading IceRequirement.Require makes this block skip its write with NoSuchFieldError
            // if that constant is absent.
            IceRequirement policy = IceRequirement.Require;
            muxPolicies[1] = 2;
        } catch (NoSuchFieldError e) {}
        // PLAN_B gets 1 and UNIFIED_PLAN gets 2.
        int[] sdpSemantics = new int[SdpSemantics.values().length];
        try {
            sdpSemantics[SdpSemantics.PLAN_B.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            sdpSemantics[SdpSemantics.UNIFIED_PLAN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // This published table is indexed by SdpSemantics ordinals, so lookups in it must pass an
        // SdpSemantics ordinal.
        $SwitchMap$com$zoho$rtcp_core$connection$RtcpMuxPolicy = sdpSemantics;
        int[] bundlePolicies = new int[BundlePolicy.values().length];
        try {
            bundlePolicies[BundlePolicy.Balanced.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            bundlePolicies[BundlePolicy.MaxBundle.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            bundlePolicies[BundlePolicy.MaxCompat.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$zoho$rtcp_core$connection$BundlePolicy = bundlePolicies;
        // Written by fixed indices 0 to 3, so CandidateFilter needs at least four constants.
        int[] transportPolicies = new int[CandidateFilter.values().length];
        try {
            transportPolicies[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            CandidateFilter policy = CandidateFilter.All;
            transportPolicies[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            CandidateFilter policy = CandidateFilter.All;
            transportPolicies[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            CandidateFilter policy = CandidateFilter.All;
            transportPolicies[3] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
