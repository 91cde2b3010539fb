/*
 * Subscription-connected callback; it only forwards to ActionCableWebSocket's
 * connection-established log.
 */
package com.selrino.websocket;

import com.hosopy.actioncable.Subscription;

public final class ConnectedCallbackListener implements Subscription.ConnectedCallback {
  @Override
  public final void call() {
    ActionCableWebSocket.logConnectionEstablished();
  }
}
