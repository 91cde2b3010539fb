package com.zoho.rtcplatform;

/**
 * Empty holder; the private constructor below keeps any instance from being created.
 */
public final class ResourceIds {
    private ResourceIds() {} // Prevent instantiation
}
