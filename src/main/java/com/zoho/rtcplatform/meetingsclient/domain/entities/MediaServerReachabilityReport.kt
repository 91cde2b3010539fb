/*
 * Holds the result of a media server reachability test: one ALLOWED or BLOCKED entry for each port
 * and address checked, plus an overall test status that starts as NOT_APPLICABLE. Code in this
 * module adds entries with addIPState and changes the status with updateStatus, and getCopy makes
 * a snapshot that later changes to either report do not affect.
 */
package com.zoho.rtcplatform.meetingsclient.domain.entities

class MediaServerReachabilityReport {
    data class MediaServerIPState(
        val portName: String,
        val portNumber: String,
        val ipAddress: String,
        val status : Status
    ){
        enum class Status{
            ALLOWED,
            BLOCKED
        }
    }
    enum class Status{
        INITIATED,
        COMPLETED,
        NOT_APPLICABLE
    }
    private var _ipStates : ArrayList<MediaServerIPState> = arrayListOf()
    /**
     * Each read builds a new list, so a list a caller already holds does not change when entries
     * are added later, and the caller cannot change _ipStates through it.
     */
    val ipStates : List<MediaServerIPState> get() = _ipStates.toList()

    private var testStatus : Status = Status.NOT_APPLICABLE
    fun getTestStatus() = testStatus

    internal fun addIPState(portName: String, portNumber: String, ipAddress: String, status: MediaServerIPState.Status){
        _ipStates.add(MediaServerIPState(portName, portNumber, ipAddress, status))
    }

    internal fun updateStatus(testStatus: Status){
        this.testStatus = testStatus
    }

    internal fun getCopy() : MediaServerReachabilityReport{
        return MediaServerReachabilityReport().apply {
            // The copy gets its own duplicate of this list, so addIPState on one report
            // does not show in the other. testStatus is copied by value.
            this._ipStates = ArrayList(this@MediaServerReachabilityReport._ipStates)
            this.testStatus = this@MediaServerReachabilityReport.testStatus
        }
    }

}
