/*
 * Callback for MediaScannerConnection that logs the scanned file path once the media scanner
 * finishes. Every code logs the same message, and the returned content Uri is not logged.
 */
package com.zoho.livechat.android.modules.messages.ui.fragments;

import com.zoho.livechat.android.utils.LiveChatUtil;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    public final int action;

    public MediaScanCompletedListener(int actionCode) {
        this.action = actionCode;
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        switch (this.action) {
            case 0:
                // The Uri is null when the scan fails, but the path is logged either way.
                LiveChatUtil.log("Media scanned: " + path);
                return;
            default:
                LiveChatUtil.log("Media scanned: " + path);
                return;
        }
    }
}
