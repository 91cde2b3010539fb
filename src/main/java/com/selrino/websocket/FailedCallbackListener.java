/*
 * Subscription-failure callback; it hands the ActionCableException to
 * ActionCableWebSocket.logConnectionFailed, which logs a fixed error message.
 */
package com.selrino.websocket;

import com.hosopy.actioncable.ActionCableException;
import com.hosopy.actioncable.Subscription;

public final class FailedCallbackListener implements Subscription.FailedCallback {
  @Override
  public final void call(ActionCableException it) {
    ActionCableWebSocket.logConnectionFailed(it);
  }
}
