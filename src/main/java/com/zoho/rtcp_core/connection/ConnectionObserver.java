/*
 * Declares an empty interface with no methods to implement.
 */
package com.zoho.rtcp_core.connection;

public interface ConnectionObserver {
}
