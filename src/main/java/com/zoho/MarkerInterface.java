package com.zoho;

/**
 * Marker interface.
 */
public interface MarkerInterface {
}
