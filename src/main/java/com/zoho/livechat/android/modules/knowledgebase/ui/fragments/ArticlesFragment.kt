/*
 * Shows either the article list or one article in the same layout, switching between them by
 * visibility. Loading starts when the view is created: the list comes from ArticlesRepository, and
 * when the arguments name an article, that article is fetched and shown over the list. openArticle
 * records which article is on screen: showArticle sets it, showList clears it, and the like,
 * dislike and back handling read it. Opening and closing an article are reported to the
 * knowledge-base listener, and opening also sends a Viewed action.
 */
package com.zoho.livechat.android.modules.knowledgebase.ui.fragments

import androidx.core.view.ViewCompat
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zoho.livechat.android.R
import com.zoho.livechat.android.modules.knowledgebase.data.repository.ArticlesRepository
import com.zoho.livechat.android.modules.knowledgebase.domain.entities.ArticleAction
import com.zoho.livechat.android.modules.knowledgebase.ui.entities.Resource
import com.zoho.livechat.android.ui.fragments.BaseFragment
import com.zoho.salesiqembed.ZohoSalesIQ
import kotlinx.coroutines.launch

/**
 * The brand's articles: the list, and one article with "helpful" buttons. The argument
 * "article_id" opens that article directly.
 */
class ArticlesFragment : BaseFragment() {

    private val repository = ArticlesRepository.getInstance()
    /**
     * Filled once the first load finishes; empty when the repository result has no data.
     */
    private var articles: List<Resource> = emptyList()
    private var openArticle: Resource? = null
    private lateinit var listView: RecyclerView
    private lateinit var detailView: View
    private lateinit var emptyView: TextView

    /**
     * Becomes true after the list load, whether or not any article came back.
     */
    var isLoaded: Boolean = false
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.siq_fragment_articles, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listView = ViewCompat.requireViewById(view, R.id.siq_articles_list)
        detailView = ViewCompat.requireViewById(view, R.id.siq_article_detail)
        emptyView = ViewCompat.requireViewById(view, R.id.siq_articles_empty)
        listView.layoutManager = LinearLayoutManager(requireContext())
        ViewCompat.requireViewById<View>(view, R.id.siq_article_like).setOnClickListener { sendAction(ArticleAction.Liked) }
        ViewCompat.requireViewById<View>(view, R.id.siq_article_dislike).setOnClickListener { sendAction(ArticleAction.Disliked) }
        // Tied to the view's lifecycle, so the load stops if the view is destroyed before it
        // finishes.
        viewLifecycleOwner.lifecycleScope.launch {
            articles = repository.getArticles().data.orEmpty()
            isLoaded = true
            showList()
            // newInstance(null) still stores the key, but getString gives null, so only a real id
            // opens an article; with no arguments at all the list stays.
            arguments?.getString(ARGUMENT_ARTICLE_ID)?.let { id ->
                repository.getArticle(id).data?.let { showArticle(it) }
            }
        }
    }

    /**
     * Null means the load has not finished, so callers can tell "not yet known" apart from
     * "empty".
     */
    fun isArticlesEmpty(): Boolean? = if (isLoaded) articles.isEmpty() else null

    private fun showList() {
        openArticle = null
        detailView.visibility = View.GONE
        listView.visibility = View.VISIBLE
        emptyView.visibility = if (articles.isEmpty()) View.VISIBLE else View.GONE
        // A new adapter is set on each call. It reads the articles field when binding, and each
        // row opens its article on click.
        listView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int = articles.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.siq_item_article, parent, false)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val article = articles[position]
                (holder.itemView as TextView).text = article.title
                holder.itemView.setOnClickListener { showArticle(article) }
            }
        }
    }

    private fun showArticle(article: Resource) {
        openArticle = article
        listView.visibility = View.GONE
        emptyView.visibility = View.GONE
        detailView.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.siq_article_title)?.text = article.title
        view?.findViewById<TextView>(R.id.siq_article_content)?.text =
            Html.fromHtml(article.content ?: "", Html.FROM_HTML_MODE_COMPACT)
        ZohoSalesIQ.KnowledgeBase.getListener()?.handleResourceOpened(ZohoSalesIQ.ResourceType.Articles, article)
        // Launched in the fragment's lifecycleScope rather than the view's, so destroying only the
        // view does not cancel the Viewed report.
        article.id?.let { id -> lifecycleScope.launch { repository.sendArticleAction(id, ArticleAction.Viewed) } }
    }

    private fun sendAction(action: ArticleAction) {
        // Like and dislike do nothing while the list is shown.
        val id = openArticle?.id ?: return
        lifecycleScope.launch { repository.sendArticleAction(id, action) }
    }

    /**
     * Back from an article goes to the list.
     */
    override fun onBackPressed(): Boolean {
        val article = openArticle ?: return false
        ZohoSalesIQ.KnowledgeBase.getListener()?.handleResourceClosed(ZohoSalesIQ.ResourceType.Articles, article)
        // An article opened through the arguments is the whole content of the screen, so back is
        // left to the host, which for ArticlesActivity finishes it. The closed event is still
        // reported first.
        if (arguments?.getString(ARGUMENT_ARTICLE_ID) != null) return false
        showList()
        return true
    }

    override fun onNetworkChange(isNetworkConnected: Boolean) = Unit

    companion object {
        const val ARGUMENT_ARTICLE_ID = "article_id"

        @JvmStatic
        fun newInstance(articleId: String?): ArticlesFragment = ArticlesFragment().apply {
            arguments = Bundle().apply { putString(ARGUMENT_ARTICLE_ID, articleId) }
        }
    }
}
