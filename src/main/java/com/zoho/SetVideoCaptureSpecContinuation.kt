package com.zoho

/**
 * Suspend continuation that delegates to [MeetingMediaCore.startVideoCapture].
 */
internal class SetVideoCaptureSpecContinuation(
    private val owner: MeetingMediaCore,
) : suspend () -> ActionResult {
    /**
     * Starts capture with all three arguments null; the result passes through.
     */
    override suspend fun invoke(): ActionResult = owner.startVideoCapture(null, null, null)
}
