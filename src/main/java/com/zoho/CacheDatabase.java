/*
 * Marks a database type as a SQLDelight Transacter; it declares nothing more.
 */
package com.zoho;

import app.cash.sqldelight.Transacter;

public interface CacheDatabase
extends Transacter {
}
