/*
 * Receives activity-result callbacks for ChatFragment and routes each one to a fragment handler
 * picked by an integer code. Codes 0 and 1 expect a Boolean permission result for the camera and
 * the microphone. Codes 2 and 3 and any other code expect an ActivityResult, for the file picker,
 * bot file selection and taking a picture.
 */
package com.zoho.livechat.android.modules.messages.ui.fragments;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class ChatActivityResultListener implements ActivityResultCallback {
    public final int action;
    public final ChatFragment fragment;

    public ChatActivityResultListener(int actionCode, ChatFragment chatFragment) {
        this.action = actionCode;
        this.fragment = chatFragment;
    }

    @Override
    public final void onActivityResult(Object result) {
        int currentAction = this.action;
        ChatFragment chatFragment = this.fragment;
        switch (currentAction) {
            case 0:
                ChatFragment.cameraPermissionRequest(chatFragment, (Boolean) result);
                return;
            case 1:
                chatFragment.onMicrophonePermissionResult(chatFragment, (Boolean) result);
                return;
            case 2:
                ChatFragment.onFilePickerResult(chatFragment, (ActivityResult) result);
                return;
            case 3:
                ChatFragment.botFileSelectionResult(chatFragment, (ActivityResult) result);
                return;
            default:
                ChatFragment.onTakePictureResult(chatFragment, (ActivityResult) result);
                return;
        }
    }
}
