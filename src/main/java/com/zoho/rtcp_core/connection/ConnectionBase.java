/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.zoho.rtcp_core.connection;

public abstract class ConnectionBase {
}
