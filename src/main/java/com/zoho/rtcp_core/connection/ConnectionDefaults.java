/*
 * Defines the constant NO_FLAG as 0 in an abstract holder class.
 */
package com.zoho.rtcp_core.connection;

public abstract class ConnectionDefaults {
	public static final int NO_FLAG = 0;
}
