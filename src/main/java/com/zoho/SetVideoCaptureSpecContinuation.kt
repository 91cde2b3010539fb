package com.zoho

/**
 * Suspend continuation that delegates to [CallState2.startVideoCapture].
 */
internal class SetVideoCaptureSpecContinuation(
    private val owner: CallState2,
) : suspend () -> ActionResult {
    /**
     * Starts capture with all three arguments null; the result passes through.
     */
    override suspend fun invoke(): ActionResult = owner.startVideoCapture(null, null, null)
}
