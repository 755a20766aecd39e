/*
 * Hosts a two-page, tab-driven screen (a map page and a log list page) and forwards toolbar
 * search, share, delete and FAB clicks into the shared PulsateDebugGeofenceViewModel. In the other
 * direction, while resumed it listens to the view model's map-visibility stream and swaps the
 * toolbar and FAB visibility. The view binding lives from onCreate to onDestroy, and the
 * map-visibility subscription only exists between onResume and onPause.
 */
package com.obvora.internal.features.debug.ui.location.geofence

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.obvora.R
import com.obvora.databinding.DebugGeofenceActivityBinding
import com.obvora.internal.features.debug.ui.location.geofence.logs.PulsateDebugGeofenceLogListFragment
import com.obvora.internal.features.debug.ui.location.geofence.map.PulsateDebugMapFragment
import io.reactivex.rxjava3.disposables.CompositeDisposable

internal class PulsateDebugGeofenceActivity : AppCompatActivity() {

    /**
     * Set in onCreate and cleared in onDestroy; every helper dereferences it with !!, so calling
     * one outside that window throws.
     */
    private var mBinding: DebugGeofenceActivityBinding? = null

    private val mViewModel: PulsateDebugGeofenceViewModel by viewModels()

    /**
     * Page count here must match mTabTitles, because TabLayoutMediator looks a title up by pager
     * position.
     */
    private val mSectionsPagerAdapter = SectionsPagerAdapter(this)
    private val mCompositeDisposable = CompositeDisposable()
    /**
     * Indexed by pager position: 0 is the map page and 1 the log list, matching createFragment.
     */
    private val mTabTitles = arrayOf("ACTIVE", "EVENTS")

    companion object {
        // NEW_TASK lets a non-activity context start this screen; CLEAR_TOP reuses an existing
        // instance by finishing activities above it instead of stacking another copy.
        fun createIntent(context: Context): Intent {
            val intent = Intent(context, PulsateDebugGeofenceActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            return intent
        }
    }

    override fun onBackPressed() {
        // When this activity is alone in its task with an empty fragment back stack, it finishes
        // with its exit transition instead of the default back handling.
        if (isTaskRoot && supportFragmentManager.backStackEntryCount == 0) {
            finishAfterTransition()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DebugGeofenceActivityBinding.inflate(layoutInflater)
        setContentView(mBinding!!.root)
        setupToolbar()
        setupFab()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.logs_menu, menu)

        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchView = menu.findItem(R.id.action_search).actionView as SearchView
        // Ties the view to this activity's searchable configuration from the system SearchManager.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                mViewModel.onSearchClick(query)
                // Returning false lets SearchView still run its default submit action after the
                // query is forwarded.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Returning true marks each keystroke as handled, so the query reaches the view
                // model only on submit.
                return true
            }
        })

        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        mBinding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == R.id.action_share) {
            mViewModel.onShareClick()
            return true
        }

        if (item.itemId == R.id.action_delete) {
            mViewModel.onDeleteClick()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Events emitted while paused are lost, not replayed on resume, since the subject behind
        // mapVisibilitySubject keeps no last value.
        mCompositeDisposable.clear()
    }

    override fun onResume() {
        super.onResume()
        mCompositeDisposable.add(
            mViewModel.mapVisibilitySubject.subscribe {
                if (it) {
                    setSearchBarVisibility(false)
                    setFabVisibility(true)
                } else {
                    setSearchBarVisibility(true)
                    setFabVisibility(false)
                }
            }
        )
    }

    private fun setFabVisibility(visible: Boolean) {
        if (visible) {
            mBinding!!.allFab.show()
        } else {
            mBinding!!.allFab.hide()
        }
    }

    private fun setSearchBarVisibility(visible: Boolean) {
        if (visible) {
            mBinding!!.toolbar.visibility = View.VISIBLE
        } else {
            mBinding!!.toolbar.visibility = View.GONE
        }
    }

    private fun setupFab() {
        mBinding!!.allFab.setOnClickListener {
            mViewModel.onFabClick()
        }
    }

    private fun setupToolbar() {
        mBinding!!.viewPager.adapter = mSectionsPagerAdapter
        // Swiping is disabled, so pages change only through tab taps.
        mBinding!!.viewPager.isUserInputEnabled = false

        TabLayoutMediator(mBinding!!.tabLayout, mBinding!!.viewPager) { tab, position ->
            tab.text = mTabTitles[position]
        }.attach()

        setSupportActionBar(mBinding!!.toolbar)
    }

    class SectionsPagerAdapter(fragmentActivity: FragmentActivity) :
        FragmentStateAdapter(fragmentActivity) {

        override fun getItemCount(): Int {
            return 2
        }

        override fun createFragment(position: Int): Fragment {
            // Any position other than 0 yields the log list.
            return if (position == 0) {
                PulsateDebugMapFragment.newInstance()
            } else {
                PulsateDebugGeofenceLogListFragment.newInstance()
            }
        }
    }
}
