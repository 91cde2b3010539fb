/*
 * Callback that receives one status string per onStatus call.
 */
package com.zoho.rtcp_core.connection;

public interface StatusListener {
	void onStatus(String message);
}
