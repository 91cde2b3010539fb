/*
 * Holds the lowercase string labels for each membership status.
 */
package com.selrino.interfaces;

public interface MembershipStatus {

    String ACTIVE = "active";
    String PENDING = "pending";
    String SUSPENDED = "suspended";
    String PROCESSING = "processing";
    String EXPIRED = "expired";
    String CANCELLED = "cancelled";
}
