/*
 * An empty holder: it has no ids, and its private constructor prevents instances.
 */
package com.zoho.lanlanix.mobilisten.calls;

public final class ResourceIds {

    private ResourceIds() {
    }
}
