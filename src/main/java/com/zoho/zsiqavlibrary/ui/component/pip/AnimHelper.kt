package com.zoho.zsiqavlibrary.ui.component.pip

import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.FloatValueHolder
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import kotlin.math.roundToInt

/**
 * The spring animations of the floating call window, once it is let go: the move carries it across
 * to its side edge with a little bounce, and the settle brings it to rest within the screen's
 * height. Each runs on a spring from 0 to 1, the share of the way from (fromX, fromY) to (toX, toY);
 * the move sets the window's x, the settle its y.
 */
object AnimHelper {

    private const val MOVE = 0
    private const val SETTLE = 1

    /** The window the animations carry: where it is, told on each step, and its rest once both have ended. */
    abstract class Event(var x: Int, var y: Int) {
        internal var running = 0

        abstract fun onUpdate()

        abstract fun onRest()
    }

    /** Starts the move and the settle of the window from (fromX, fromY) to (toX, toY). */
    fun start(event: Event, fromX: Float, fromY: Float, toX: Float, toY: Float): List<SpringAnimation> =
        listOf(MOVE to SpringForce.DAMPING_RATIO_LOW_BOUNCY, SETTLE to SpringForce.DAMPING_RATIO_NO_BOUNCY).map { (kind, damping) ->
            SpringAnimation(FloatValueHolder()).apply {
                setStartValue(0f)
                setMinimumVisibleChange(DynamicAnimation.MIN_VISIBLE_CHANGE_SCALE)
                spring = SpringForce(1f).setStiffness(SpringForce.STIFFNESS_LOW).setDampingRatio(damping)
                addUpdateListener(AnimationUpdateHandler(fromX, fromY, event, toX, toY, kind))
                addEndListener(AnimationEndHandler(event, kind))
                event.running++
                start()
            }
        }

    @JvmStatic
    fun onMoveAnimationUpdate(fromX: Float, fromY: Float, event: Event, toX: Float, toY: Float, animation: DynamicAnimation<*>, value: Float, velocity: Float) {
        event.x = (fromX + (toX - fromX) * value).roundToInt()
        event.onUpdate()
    }

    @JvmStatic
    fun onSettleAnimationUpdate(fromX: Float, fromY: Float, event: Event, toX: Float, toY: Float, animation: DynamicAnimation<*>, value: Float, velocity: Float) {
        event.y = (fromY + (toY - fromY) * value).roundToInt()
        event.onUpdate()
    }

    @JvmStatic
    fun onMoveAnimationEnd(event: Event, animation: DynamicAnimation<*>, canceled: Boolean, value: Float, velocity: Float) = ended(event, canceled)

    @JvmStatic
    fun onSettleAnimationEnd(event: Event, animation: DynamicAnimation<*>, canceled: Boolean, value: Float, velocity: Float) = ended(event, canceled)

    /** A cancelled animation (the window is taken again) leaves the window where it is, not at rest. */
    private fun ended(event: Event, canceled: Boolean) {
        event.running--
        if (event.running == 0 && !canceled) event.onRest()
    }
}
