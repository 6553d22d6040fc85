package com.zenrimex.playeribo.iptv.ui.vod

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zenrimex.playeribo.R
import com.zenrimex.playeribo.iptv.data.IptvRepository
import com.zenrimex.playeribo.iptv.data.SessionManager
import com.zenrimex.playeribo.iptv.model.XtreamCategory
import com.zenrimex.playeribo.iptv.ui.BaseActivity
import com.zenrimex.playeribo.iptv.ui.RowAdapter
import com.zenrimex.playeribo.iptv.ui.loadOrEmpty
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Movies: the categories, then the chosen category's posters with their names.
 * SeriesBrowserActivity differs only in its two requests and its title, so it extends this screen
 * and overrides [titleRes], [categories] and [items]. An item is a (name, image URL) pair.
 */
open class VodBrowserActivity : BaseActivity() {

    /**
     * This is built in onCreate because it needs the activity as context. It is protected so the
     * overrides of categories and items can use it; both run only after onCreate.
     */
    protected lateinit var repo: IptvRepository
    private lateinit var tvContentTitle: TextView
    private lateinit var progressBar: ProgressBar
    /**
     * This holds the latest category's load. It is kept so the next pick can cancel it.
     */
    private var itemsJob: Job? = null

    protected open val titleRes: Int get() = R.string.nav_movies

    protected open suspend fun categories(): List<XtreamCategory> = repo.getVodCategories()

    /**
     * Either half of the pair may be null. The poster binder shows an empty name and the
     * placeholder art in that case.
     */
    protected open suspend fun items(categoryId: String?): List<Pair<String?, String?>> =
        repo.getVodStreams(categoryId).map { it.name to it.streamIcon }

    // The live category row serves here too; these categories show no count.
    private val categoryAdapter = RowAdapter<XtreamCategory>(R.layout.item_live_category, { v, category ->
        v.findViewById<TextView>(R.id.tvCategoryName).text = category.categoryName.orEmpty()
        v.findViewById<View>(R.id.tvCount).visibility = View.GONE
    }) { showCategory(it) }

    private val posterAdapter = RowAdapter<Pair<String?, String?>>(R.layout.item_vod_poster, { v, (name, image) ->
        v.findViewById<TextView>(R.id.tvTitle).text = name.orEmpty()
        // Items without art (or with a broken link) keep the placeholder poster.
        Glide.with(this).load(image?.ifBlank { null })
            // Drawables, not ids: Glide's id path needs appcompat, which the app doesn't use.
            .placeholder(getDrawable(R.drawable.load_placeholder))
            .error(getDrawable(R.drawable.load_placeholder))
            .centerCrop()
            .into(v.findViewById<ImageView>(R.id.ivPoster))
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vod_browser)
        repo = IptvRepository(SessionManager(this))

        tvContentTitle = findViewById(R.id.tvContentTitle)
        progressBar = findViewById(R.id.progressBar)
        tvContentTitle.setText(titleRes)

        findViewById<RecyclerView>(R.id.rvCategories).apply {
            layoutManager = LinearLayoutManager(this@VodBrowserActivity)
            adapter = categoryAdapter
        }
        findViewById<RecyclerView>(R.id.rvContent).apply {
            // Posters are laid out five to a row.
            layoutManager = GridLayoutManager(this@VodBrowserActivity, 5)
            adapter = posterAdapter
        }
        findViewById<View>(R.id.btnBack).setOnClickListener { finish() }

        // The bar shows for the category load and hides when it ends. An empty list leaves no row
        // selected (NO_POSITION) and opens nothing.
        progressBar.visibility = View.VISIBLE
        lifecycleScope.launch {
            val list = loadOrEmpty { categories() }
            progressBar.visibility = View.GONE
            // The first category opens at once, so the screen never starts without posters.
            categoryAdapter.submit(list, if (list.isEmpty()) RecyclerView.NO_POSITION else 0)
            list.firstOrNull()?.let { showCategory(it) }
        }
    }

    private fun showCategory(category: XtreamCategory) {
        // A category without a name falls back to the screen's own title.
        tvContentTitle.text = category.categoryName ?: getString(titleRes)
        // A slower answer for the previous category must not overwrite this one's posters.
        itemsJob?.cancel()
        // The old posters are cleared at once, so they never sit under the new category's title
        // while its items load.
        posterAdapter.submit(emptyList())
        progressBar.visibility = View.VISIBLE
        itemsJob = lifecycleScope.launch {
            posterAdapter.submit(loadOrEmpty { items(category.categoryId) })
            // A cancelled load does not run this line. The newer job hides the bar when it
            // finishes.
            progressBar.visibility = View.GONE
        }
    }
}
