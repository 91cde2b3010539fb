package com.tiktok;

import org.json.JSONObject;

/**
 * Stand-in for TikTok's business (ad attribution) SDK, which no public registry serves. Events the
 * app tracks are accepted and dropped: nothing is sent anywhere.
 */
public class TikTokBusinessSdk {

    public static void trackEvent(String event) {
    }

    public static void trackEvent(String event, JSONObject properties) {
    }
}
