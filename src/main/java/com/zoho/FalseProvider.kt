/*
 * A stateless Boolean provider whose invoke returns false on every call.
 */
package com.zoho

public object FalseProvider : () -> Boolean {
  public override fun invoke(): Boolean = false
}
