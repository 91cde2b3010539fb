/*
 * Checked exception type that declares no members of its own.
 */
package com.zoho.rtcp_core.connection;

public final class RtcpSignalException extends Exception {
}
