/*
 * Builds its view as a bare FragmentContainerView and puts an ArticlesFragment inside it as a
 * child. Questions about emptiness, and back presses, are passed to whichever child is in the
 * container.
 */
package com.zoho.livechat.android.modules.knowledgebase.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import com.zoho.livechat.android.R
import com.zoho.livechat.android.ui.fragments.BaseFragment

/**
 * The chat home's articles tab: it hosts the articles.
 */
class KnowledgeBaseBaseFragment : BaseFragment() {

    /**
     * The fragment the tab shows now.
     */
    val lastFragment: Fragment?
        get() = childFragmentManager.findFragmentById(R.id.siq_knowledge_base_container)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentContainerView(inflater.context).apply { id = R.id.siq_knowledge_base_container }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A child restored after recreation is kept instead of being replaced by a fresh
        // ArticlesFragment.
        if (lastFragment == null) {
            // commitNow makes lastFragment find the child as soon as this returns.
            childFragmentManager.beginTransaction().replace(R.id.siq_knowledge_base_container, ArticlesFragment()).commitNow()
        }
    }

    /**
     * Null until the articles are loaded.
     */
    fun isArticlesAndCategoriesEmpty(): Boolean? = (lastFragment as? ArticlesFragment)?.isArticlesEmpty()

    /**
     * Returns false when the child is missing or is not a BaseFragment, which leaves back to the
     * host.
     */
    override fun onBackPressed(): Boolean = (lastFragment as? BaseFragment)?.onBackPressed() ?: false

    override fun onNetworkChange(isNetworkConnected: Boolean) = Unit
}
