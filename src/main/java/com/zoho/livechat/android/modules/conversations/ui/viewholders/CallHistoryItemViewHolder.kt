/*
 * Binds one call to a list row and expands or collapses the row's details on tap. bind fills every
 * text, clears the expanded flag and hides the details, since rows are reused for other calls;
 * toggle then flips the flag and fades the details through a ValueAnimator, leaving them visible
 * or gone when the animation ends.
 */
package com.zoho.livechat.android.modules.conversations.ui.viewholders

import android.animation.ValueAnimator
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zoho.livechat.android.R
import com.zoho.livechat.android.databinding.ItemCallHistoryBinding
import com.zoho.livechat.android.modules.conversations.models.SalesIQConversation
import com.zoho.salesiqembed.ktx.formattedTime
import java.text.DateFormat
import java.util.Date

/**
 * A call of the visitor's call history: who took it, how it ended and when. A tap shows or hides
 * its department and date.
 */
class CallHistoryItemViewHolder(private val binding: ItemCallHistoryBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Whether the details are shown; the end listener reads it, so toggle flips it before the
     * animator starts.
     */
    private var isExpanded = false

    fun bind(call: SalesIQConversation) {
        val context = binding.root.context
        // Falls back from the attender to the department, then to the home title when both are
        // null.
        binding.siqCallTitleContent.text = call.attenderName ?: call.departmentName ?: context.getString(R.string.siq_chat_home_title)
        binding.siqCallSubTitleContent.text = context.getString(
            when (call.status) {
                SalesIQConversation.Status.Missed -> R.string.siq_call_status_missed
                SalesIQConversation.Status.Connected -> R.string.siq_call_status_ongoing
                SalesIQConversation.Status.Waiting -> R.string.siq_call_status_waiting
                else -> R.string.siq_call_status_ended
            }
        )
        // A time of zero or less leaves both time texts empty rather than showing the epoch.
        binding.siqLastModifiedTime.text = call.lastModifiedTime.takeIf { it > 0 }?.formattedTime()
        binding.siqCallDepartmentName.text = call.departmentName
        binding.siqCallDateAndTime.text = call.lastModifiedTime.takeIf { it > 0 }?.let { DateFormat.getDateTimeInstance().format(Date(it)) }
        // Reset on every bind, so a reused row that was open for another call starts collapsed.
        isExpanded = false
        binding.siqCallExpandableViewsGroup.visibility = View.GONE
        binding.siqCallItemParent.setOnClickListener { toggle() }
    }

    private fun toggle() {
        isExpanded = !isExpanded
        val view = binding.siqCallItemParent
        val animator = if (isExpanded) ValueAnimator.ofFloat(0f, 1f) else ValueAnimator.ofFloat(1f, 0f)
        // Made visible before the animation in both directions, so a collapse can fade out on
        // screen before the end listener hides the group.
        binding.siqCallExpandableViewsGroup.visibility = View.VISIBLE
        animator.duration = 200
        // The listener is given 0 when expanding and 1 when collapsing.
        animator.addUpdateListener(AnimationUpdateListener(view, if (isExpanded) 0 else 1))
        animator.addListener(object : android.animation.AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: android.animation.Animator) {
                binding.siqCallExpandableViewsGroup.visibility = if (isExpanded) View.VISIBLE else View.GONE
            }
        })
        animator.start()
    }

    companion object {
        /**
         * Frame of expanding: the details fade in.
         */
        @JvmStatic
        fun onExpandAnimationUpdate(valueAnimator: ValueAnimator, view: View) {
            // The cast holds only for animators built with ofFloat, as toggle builds them.
            view.findViewById<View>(R.id.siq_call_department_name)?.alpha = valueAnimator.animatedValue as Float
            view.findViewById<View>(R.id.siq_call_date_and_time)?.alpha = valueAnimator.animatedValue as Float
        }

        /**
         * Frame of collapsing: the details fade out.
         */
        @JvmStatic
        fun onCollapseAnimationUpdate(valueAnimator: ValueAnimator, view: View) {
            view.findViewById<View>(R.id.siq_call_department_name)?.alpha = valueAnimator.animatedValue as Float
            view.findViewById<View>(R.id.siq_call_date_and_time)?.alpha = valueAnimator.animatedValue as Float
        }
    }
}
