package com.zoho.zsiqcore.av.listeners

/**
 * A call could not start because a permission it needs was refused.
 */
public class PermissionNotGrantedException(message: String) : Exception(message)
