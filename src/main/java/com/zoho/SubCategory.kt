package com.zoho

/**
 * What a client log entry is about: a session step, a moderation action, a reconnect of one
 * connection, or information. The id is sent with each entry; entries with id -1 are
 * informational and are not timed.
 */
@kotlinx.serialization.Serializable
enum class SubCategory(val id: Long) {
    UNDEFINED(-1),
    VALIDATE(1),
    WMS_CONNECTION(2),
    START_MEETING(3),
    JOIN_MEETING(4),
    ENABLE_AUDIO(5),
    DISABLE_AUDIO(6),
    ENABLE_VIDEO(7),
    DISABLE_VIDEO(8),
    SCREEN_SHARE(9),
    STOP_SCREEN_SHARE(10),
    ENABLE_AUDIO_RESTRICTION(11),
    BRING_TO_SPOTLIGHT(12),
    REMOVE_FROM_SPOTLIGHT(13),
    CONFIGURE_SPOTLIGHT(14),
    RECONNECT_AUDIO_UPSTREAM(15),
    RECONNECT_AUDIO_DOWNSTREAM(16),
    RECONNECT_VIDEO_UPSTREAM(17),
    RECONNECT_VIDEO_DOWNSTREAM(18),
    RECONNECT_SCREEN_SHARE_UPSTREAM(19),
    RECONNECT_SCREEN_SHARE_DOWNSTREAM(20),
    RECONNECT_DATA_CHANNEL(21),
    DISABLE_AUDIO_ALL(22),
    ENABLE_AUDIO_ALL(23),
    DISABLE_SPOTLIGHT(24),
    IP_VERSION_INFO(-1),
    WMS_INFO(-1),
    DEVICE_CHANGE(-1);

    /**
     * How long a started step may take before its entry is logged as timed out: the REST
     * client's request timeout.
     */
    val offsetMillis: Long get() = 30_000L

    /** The name a log entry carries for this sub category. */
    val value: String get() = name
}
