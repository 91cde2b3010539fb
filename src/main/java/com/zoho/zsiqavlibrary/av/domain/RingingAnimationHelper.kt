/*
 * Runs one shared 0-to-360 float animation for a ringing effect, started and stopped through
 * animate(). The singleton instance, the animator and the launch job all live in the companion
 * object, so every caller shares them. A start request does nothing while its job is active or an
 * animator exists. Stopping or dispose() ends the animator on Main and clears it, so the next
 * start builds a new one.
 */
package com.zoho.zsiqavlibrary.av.domain

import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import com.zoho.zsiqavlibrary.common.AVLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RingingAnimationHelper {
    companion object {
        private var instance: RingingAnimationHelper? = null
        private var job: Job? = null
        private const val TAG = "RingingAnimationHelper"
        var isEnded: Boolean = false
        private var animator: ValueAnimator? = null

        /**
         * Lets callers write RingingAnimationHelper() to get the cached instance; synchronized
         * keeps two threads from each creating one.
         */
        operator fun invoke() =
            synchronized(this) {
                instance ?: RingingAnimationHelper().also { instance = it }
            }
    }

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope for later start and stop
     * calls.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private suspend fun endAnimator() {
        if (animator != null) {
            // Cleared so the next start check finds no job and may launch again.
            job = null
            // end() must run on the Main dispatcher.
            withContext(Dispatchers.Main) {
                animator?.end()
            }
            animator = null
        }
    }

    fun animate(
        animationValue: Long,
        startAnimation: Boolean,
        updateListener: ValueAnimator.AnimatorUpdateListener,
        doOnEnd: (Animator) -> Unit,
    ) {
        if (startAnimation) {
            // startAnimation
            if (job == null || job?.isActive != true) {
                job =
                    scope.launch {
                        if (animator == null) {
                            isEnded = false
                            animator = ValueAnimator.ofFloat(0F, 360F)
                            AVLogger.logDebug(TAG, "startRinging animate :")
                            animator?.apply {
                                // Plays once with no repeat: a value of 1000 gives one full 360
                                // turn over one second.
                                duration = animationValue
                                // Linear progression: the input fraction is used as is
                                interpolator = TimeInterpolator { it }
                                start()
                                // onAnimationEnd also fires when endAnimator() calls end() early,
                                // so doOnEnd runs on a stop too.
                                addListener(
                                    object : Animator.AnimatorListener {
                                        override fun onAnimationStart(animation: Animator) = Unit

                                        override fun onAnimationEnd(animation: Animator) = doOnEnd(animation)

                                        override fun onAnimationCancel(animation: Animator) = Unit

                                        override fun onAnimationRepeat(animation: Animator) = Unit
                                    },
                                )
                                addUpdateListener(updateListener)
                            }
                        }
                    }
            }
        } else {
            // endAnimation
            scope.launch {
                endAnimator()
            }
            AVLogger.logDebug(TAG, "stopRinging animate :")
        }
    }

    fun dispose() {
        // Only the instance is dropped; the animator is shared in the companion, so this scope
        // still ends it.
        instance = null
        scope.launch {
            endAnimator()
        }
        job = null
    }
}
