package com.zoho.rtcp_core;

public final class R {
    private R() {}
}
