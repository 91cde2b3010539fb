package com.zoho

class ProtocolHolder(protocol: CallbackAdapter) {

    /**
     * This compiles only because CallbackAdapter implements MarkerInterface.
     */
    val wrappedProtocol: MarkerInterface = protocol

}
