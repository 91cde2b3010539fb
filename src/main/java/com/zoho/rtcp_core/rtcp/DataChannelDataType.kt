/*
 * Mutable carrier of data-channel message fields; every field starts null until it is assigned.
 */
package com.zoho.rtcp_core.rtcp

class DataChannelDataType {
    var processId: String? = null
    var conferenceId: String? = null
    var mType:Int?=null
    var packetType: Byte?=null
    var binaryData: String?=null
    var syncData: String?=null
    var userId:String?=null
}
