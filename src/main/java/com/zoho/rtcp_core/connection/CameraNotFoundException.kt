/*
 * Exception raised when no usable camera format is found, with a constant error code.
 */
package com.zoho.rtcp_core.connection

internal class CameraNotFoundException(message: String) : Exception(message){
    companion object {
        const val errorCode = 0
    }
}
