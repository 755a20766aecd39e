/*
 * Shows the beacon debug screen as two swipeable tabs, a beacon map and an event log list, held in
 * a ViewPager2 and labelled through TabLayoutMediator. The toolbar menu sends search, share and
 * delete actions to PulsateDebugBeaconViewModel. That view model is created in onCreate, before
 * the menu or onResume use it. While resumed, the activity subscribes to the view model's
 * eventsVisibilitySubject to show or hide the toolbar. It clears that subscription on pause, so
 * the subscription is rebuilt on every resume.
 */
package com.obvora.internal.features.debug.ui.location.beacon

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.obvora.R
import com.obvora.databinding.DebugBeaconActivityBinding
import com.obvora.internal.features.debug.ui.location.beacon.logs.PulsateDebugBeaconLogListFragment
import com.obvora.internal.features.debug.ui.location.beacon.map.PulsateDebugBeaconMapFragment
import io.reactivex.rxjava3.disposables.CompositeDisposable

class PulsateDebugBeaconActivity : AppCompatActivity() {

    // - Properties
    private var mBinding: DebugBeaconActivityBinding? = null
    private var mSectionsPagerAdapter: SectionsPagerAdapter? = null
    private var mViewModel: PulsateDebugBeaconViewModel? = null
    /**
     * Indexed by tab position in the mediator callback, so its order must match createFragment (0
     * is the map, 1 the log list) and it needs at least getItemCount entries.
     */
    private val mTabTitles = arrayOf("BEACONS", "EVENTS")
    /**
     * Holds only the subscriptions made in onResume; clear() disposes them but leaves the
     * container usable for the next resume.
     */
    private val mCompositeDisposable = CompositeDisposable()

    // - Views
    private fun setSearchBarVisibility(visible: Boolean) {
        if (visible) {
            mBinding!!.toolbar.visibility = View.VISIBLE
        }
        else {
            // GONE rather than INVISIBLE, so the hidden toolbar also gives up its layout space.
            mBinding!!.toolbar.visibility = View.GONE
        }
    }

    private fun setupViews() {
        mSectionsPagerAdapter = SectionsPagerAdapter(this)
        mBinding!!.viewPager.adapter = mSectionsPagerAdapter

        val tabLayout = mBinding!!.tabLayout
        val viewPager = mBinding!!.viewPager
        // attach() must run after the adapter is set; the mediator then makes one tab per adapter
        // item and names it from mTabTitles.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = mTabTitles[position]
        }.attach()

        // Making the toolbar the action bar is what lets onCreateOptionsMenu place the logs_menu
        // items in it.
        setSupportActionBar(mBinding!!.toolbar)
    }

    // - Live cycle

    override fun onBackPressed() {
        /// If this is the task root and the fragment back stack is empty, finish with transition
        if (isTaskRoot && supportFragmentManager.backStackEntryCount == 0) {
            finishAfterTransition()
            return
        }

        // Otherwise the default back handling applies, popping the fragment back stack or
        // finishing normally.
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mBinding = DebugBeaconActivityBinding.inflate(layoutInflater)

        setContentView(mBinding!!.root)
        mViewModel = ViewModelProvider(this).get(PulsateDebugBeaconViewModel::class.java)
        setupViews()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.logs_menu, menu)
        // The SearchView gets this activity's searchable configuration through the SearchManager.
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchView = menu.findItem(R.id.action_search).actionView as androidx.appcompat.widget.SearchView

        searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        searchView.setOnQueryTextListener(object : androidx.appcompat.widget.SearchView.OnQueryTextListener {

            // Only a submitted query reaches the view model; returning false still lets the
            // SearchView run its default submit action.
            override fun onQueryTextSubmit(query: String): Boolean {
                mViewModel!!.onSearchClick(query)
                return false
            }

            // Returning true marks every keystroke as handled, so typing alone triggers nothing
            // until submit.
            override fun onQueryTextChange(newText: String): Boolean {
                return true
            }

        })

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Share and delete are consumed here and forwarded to the view model; any other item falls
        // through to super.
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
        // Disposing on pause stops toolbar visibility updates while the screen is not in the
        // foreground.
        mCompositeDisposable.clear()
    }

    override fun onResume() {
        super.onResume()

        // - Events subscription
        val eventsDisposable = mViewModel!!.eventsVisibilitySubject.subscribe {
            // Each emitted Boolean shows the toolbar when true and hides it when false.
            setSearchBarVisibility(it)
        }
        mCompositeDisposable.add(eventsDisposable)
    }

    // - Adapter

    class SectionsPagerAdapter(
        fragmentActivity: FragmentActivity
    ) : FragmentStateAdapter(fragmentActivity) {

        override fun getItemCount(): Int {
            // Fixed at two pages, matching the two entries in mTabTitles.
            return 2
        }

        override fun createFragment(position: Int): Fragment {
            // Position 0 is the map; any other position, which with two items is only 1, gets the
            // log list.
            if (position == 0) {
                return PulsateDebugBeaconMapFragment.newInstance()
            }

            return PulsateDebugBeaconLogListFragment.newInstance()
        }
    }

    // - Utils

    companion object {
        /**
         * NEW_TASK lets a non-activity context start it, and CLEAR_TOP removes activities above an
         * instance already in the task.
         */
        fun createIntent(context: Context) : Intent {
            val intent = Intent(context, PulsateDebugBeaconActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            return intent
        }
    }

}
