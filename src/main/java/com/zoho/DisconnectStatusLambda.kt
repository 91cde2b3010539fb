package com.zoho

class DisconnectStatusLambda(
    private val block: suspend () -> Map<*, *>?,
    private val store: CallEventLogger,
    private val startTime: Long,
    private val audioAction: JoinMode,
    private val status: CallInfo,
    private val listener: TextValue,
    private val firstPart: String,
    private val secondPart: String,
) {

    /**
     * Logs one event whose info is each non-null candidate part plus "_", then the value of
     * DisconnectedInfo("DISCONNECTED"). For example, parts "a" and "b" give "a_b_" followed by
     * that value.
     */
    suspend fun execute() {
        val statusParts = StringBuilder()

        val selectedPairAndTransport = block()
        // If block or the lookup yields null, only the suffix is logged.
        if (selectedPairAndTransport != null) {
            val localCandDetails = store.findSelectedCandidatePair(selectedPairAndTransport, firstPart, secondPart)

            localCandDetails?.let {
                it.first?.let { part -> statusParts.append(part).append("_") }
                it.second?.let { part -> statusParts.append(part).append("_") }
            }
        }

        statusParts.append(DisconnectedInfo("DISCONNECTED").value)
        val additionalInfo = DisconnectedInfo(statusParts.toString())

        store.logEvent(
            startTime,
            audioAction,
            status,
            null,
            listener,
            additionalInfo,
            false,
            null
        )
    }
}
