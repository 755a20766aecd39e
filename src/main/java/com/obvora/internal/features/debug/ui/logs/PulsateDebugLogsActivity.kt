/*
 * Hosts a debug screen with two tabs: a ViewPager2 whose page 0 is a geofence map and page 1 a
 * geofence log list, with tab labels taken from mTabTitles by TabLayoutMediator. onCreate inflates
 * the binding, gets the view model and then calls setupToolbar, which dereferences the binding
 * with !!, so the binding must be set first. The options menu passes submitted search text, share
 * taps and delete taps to the view model as events.
 */
package com.obvora.internal.features.debug.ui.logs

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.obvora.R
import com.obvora.databinding.DebugLogsActivityBinding
import com.obvora.internal.features.debug.ui.location.geofence.logs.PulsateDebugGeofenceLogListFragment
import com.obvora.internal.features.debug.ui.location.geofence.map.PulsateDebugMapFragment
import io.reactivex.rxjava3.disposables.CompositeDisposable

internal class PulsateDebugLogsActivity : AppCompatActivity() {

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets this intent be started from a non-Activity context such as
         * an application context. CLEAR_TOP removes any activities above an existing instance
         * instead of stacking a second one.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, PulsateDebugLogsActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }
    }

    private var mBinding: DebugLogsActivityBinding? = null
    private var mSectionsPagerAdapter: SectionsPagerAdapter? = null
    private var mViewModel: PulsateDebugLogsViewModel? = null
    /**
     * Indexed by pager position, so it must have one entry for each of the adapter's two pages: 0
     * is the map, 1 is the log list.
     */
    private val mTabTitles = arrayOf("ACTIVE", "EVENTS")
    private val mCompositeDisposable = CompositeDisposable()

    internal class SectionsPagerAdapter(fragmentActivity: FragmentActivity) :
        FragmentStateAdapter(fragmentActivity) {
        // Position 0 gives the map fragment, and every other position gives the geofence log list.
        override fun createFragment(position: Int): Fragment {
            val mapDataObject = position == 0
            return when (mapDataObject) {
                true -> PulsateDebugMapFragment.newInstance()
                else -> PulsateDebugGeofenceLogListFragment.newInstance()
            }
        }

        // Fixed at two, matching the two tab titles.
        override fun getItemCount(): Int {
            return 2
        }
    }

    private fun setupToolbar() {
        mSectionsPagerAdapter = SectionsPagerAdapter(this)
        mBinding!!.viewPager.adapter = mSectionsPagerAdapter
        // With swiping off, pages change only when a tab is tapped.
        mBinding!!.viewPager.isUserInputEnabled = false
        // attach() must run after the adapter is set, because the mediator reads the adapter's
        // page count and throws if there is none.
        TabLayoutMediator(mBinding!!.tabLayout, mBinding!!.viewPager) { tab: TabLayout.Tab, position: Int ->
            tab.text = mTabTitles[position]
        }.attach()
        setSupportActionBar(mBinding!!.toolbar)
    }

    /**
     * When this is the only activity in its task and no fragment transaction is on the back stack,
     * the activity finishes with its exit transition. Otherwise the default back handling runs.
     */
    override fun onBackPressed() {
        val mapDataObject = isTaskRoot
        if (mapDataObject && supportFragmentManager.backStackEntryCount == 0) {
            finishAfterTransition()
            return
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mBinding = DebugLogsActivityBinding.inflate(layoutInflater)
        setContentView(mBinding!!.getRoot())

        // Scoped to this activity, so the same view model instance survives configuration changes.
        mViewModel = ViewModelProvider(this).get(PulsateDebugLogsViewModel::class.java)

        setupToolbar()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.logs_menu, menu)

        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchView = menu.findItem(R.id.action_search).actionView as SearchView

        // Connects the search widget to this activity's searchable configuration.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning true consumes each keystroke, so only submitted queries reach the view
            // model.
            override fun onQueryTextChange(query: String): Boolean {
                return true
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                mViewModel!!.onSearchClick(query)
                // Returning false lets SearchView still run its default submit handling after the
                // event is forwarded.
                return false
            }
        })
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Share and delete are consumed here, and any other item falls through to the superclass.
        if (item.itemId == R.id.action_share) {
            mViewModel!!.onShareClick()
            return true
        }
        if (item.itemId == R.id.action_delete) {
            mViewModel!!.onDeleteClick()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // clear() disposes the current subscriptions but leaves the container usable after the
        // activity resumes.
        mCompositeDisposable.clear()
    }
}
