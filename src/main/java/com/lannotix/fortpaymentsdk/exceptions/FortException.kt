/*
 * An Exception that carries only a message, which may be null.
 */
package com.lannotix.fortpaymentsdk.exceptions

class FortException(message: String?) : Exception(message)
