/*
 * Holds one mutable ConnectionSettings, created new for each context.
 */
package com.zoho.rtcp_core.connection;

public final class ConnectionContext {
	public ConnectionSettings settings = new ConnectionSettings();
}
