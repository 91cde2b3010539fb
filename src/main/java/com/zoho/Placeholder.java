/*
 * Empty final class with no fields or methods.
 */
package com.zoho;

public final class Placeholder {
}
