/*
 * Hosts ArticlesFragment in a frame under a toolbar and passes it the article id from the
 * launching intent. Back presses go to that fragment first, so it can leave an open article before
 * the screen closes.
 */
package com.zoho.livechat.android.modules.knowledgebase.ui.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zoho.livechat.android.R
import com.zoho.livechat.android.databinding.SiqActivityArticlesBinding
import com.zoho.livechat.android.modules.knowledgebase.ui.fragments.ArticlesFragment
import com.zoho.livechat.android.ui.fragments.BaseFragment

/**
 * The articles screen; EXTRA_ARTICLE_ID opens one article.
 */
class ArticlesActivity : AppCompatActivity() {

    private lateinit var binding: SiqActivityArticlesBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SiqActivityArticlesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.siqArticlesToolbar.setTitle(R.string.siq_articles_title)
        binding.siqArticlesToolbar.setNavigationIcon(R.drawable.siq_ic_close)
        binding.siqArticlesToolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        // On recreation the fragment manager restores the fragment itself, so the fragment is
        // added only on first creation.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.siq_articles_framelayout, ArticlesFragment.newInstance(intent.getStringExtra(EXTRA_ARTICLE_ID)))
                .commit()
        }
        onBackPressedDispatcher.addCallback(this, object : androidx.activity.OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val fragment = supportFragmentManager.findFragmentById(R.id.siq_articles_framelayout) as? BaseFragment
                // Finishes when the fragment is not a BaseFragment or reports that it did not
                // handle back; the toolbar's close icon takes this same path.
                if (fragment?.onBackPressed() != true) finish()
            }
        })
    }

    companion object {
        const val EXTRA_ARTICLE_ID = "article_id"
    }
}
