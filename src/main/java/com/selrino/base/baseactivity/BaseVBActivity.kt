package com.selrino.base.baseactivity

import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * Base for screens built on a view binding. onCreate inflates the binding from onBindView, makes
 * its root the content view, then calls setUpViews and setOnClickListeners in that order.
 */
abstract class BaseVBActivity<VB : ViewBinding> : BaseActivity() {

    /**
     * Null until onCreate has inflated it.
     */
    @JvmField
    var binding: VB? = null

    fun getBinding(): VB? = binding

    /**
     * Inflates the screen's binding.
     */
    abstract fun onBindView(): VB

    /**
     * Sets up the views once the binding is the content view.
     */
    abstract fun setUpViews(): VB?

    /**
     * Attaches the click listeners; runs after setUpViews.
     */
    open fun setOnClickListeners(): VB? = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewBinding = onBindView()
        binding = viewBinding
        setContentView(viewBinding.root)
        setUpViews()
        setOnClickListeners()
    }

    /**
     * Shows the message as a Snackbar on parentView, or as a Toast when there is no view.
     */
    override fun showMessage(parentView: View?, message: String?, type: String?) {
        super.showMessage(parentView, message, type)
    }
}
