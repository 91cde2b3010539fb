/*
 * An empty holder: it has no ids, and its private constructor prevents instances.
 */
package com.zoho.zsiqavcore;

public final class ResourceIds {

    private ResourceIds() {
    }
}
