package com.zoho

class ProtocolHolder(protocol: CallbackAdapter) {

    /**
     * This compiles only because CallbackAdapter implements MeetingProtocol.
     */
    val wrappedProtocol: MeetingProtocol = protocol

}
