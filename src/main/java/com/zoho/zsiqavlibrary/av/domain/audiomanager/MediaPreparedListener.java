package com.zoho.zsiqavlibrary.av.domain.audiomanager;

import android.media.MediaPlayer;

/** Starts playback once a media player is prepared; {@code kind} selects the handler. */
public final class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
    /**
     * Only 0 and 1 have named cases. Every other kind, negative included, takes the default
     * branch.
     */
    private static final int KIND_BUILTIN = 0;
    private static final int KIND_CUSTOM = 1;
    public final int kind;

    public MediaPreparedListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // An unknown kind never throws here; it always reaches the default handler.
        // Every kind loops the prepared media from its start; the ring manager's own listener also
        // activates its media session, which only it holds.
        switch (kind) {
            case KIND_BUILTIN:
            case KIND_CUSTOM:
            default:
                player.setLooping(true);
                player.start();
                break;
        }
    }
}
