/*
 * Supplies ViewPager2 with fragments built from a list of tab specs, in the order `addFragment`
 * appended them. `createFragment` creates each page lazily by class name through the activity's
 * `FragmentFactory`, passes the spec's extras as arguments and registers the fragment with the
 * activity under its title resource. `createTabMediator` links a `TabLayout` so each tab shows its
 * spec's tag.
 */
package com.banking.bankinglibrary.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.banking.bankinglibrary.controller.BaseFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentAdapter extends FragmentStateAdapter {

    public final IFSActivityController activity;
    public final List<TabSpec> fragments = new ArrayList<>();

    public TabFragmentAdapter(final IFSActivityController activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * A null spec gives an empty tab label instead of failing.
     */
    private void configureTab(final TabLayout.Tab tab, final int position) {
        final TabSpec info = fragments.get(position);
        final String tag = null == info ? "" : info.getTag();
        tab.setText(tag);
    }

    @Override
    public Fragment createFragment(final int position) {
        final TabSpec info = fragments.get(position);
        // A missing spec or class is a setup error, so it fails loudly instead of returning a
        // blank page.
        if (null == info || null == info.getClazz()) {
            throw new IllegalStateException("Fragment info not found for position " + position);
        }
        final String fragmentClassName = info.getClazz().getName();
        // Create the fragment through the fragment manager's factory
        final FragmentFactory factory = activity.getSupportFragmentManager().getFragmentFactory();
        // Going through the manager's factory lets any custom factory construct the fragment. The
        // later cast requires the class to extend `BaseFragment`, or a `ClassCastException` is
        // thrown.
        final Fragment fragment = factory.instantiate(activity.getClassLoader(), fragmentClassName);
        //Initialize the arguments for the fragment
        fragment.setArguments(info.getExtras());
        // Register with the activity
        activity.registerFragment((BaseFragment) fragment, info.getTitleRes());

        return fragment;
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    /**
     * Only appends and does not notify the adapter, so specs should be added before the pager
     * first reads the count.
     */
    public void addFragment(final Class<?> clazz, final String tag, final int titleRes, final Bundle extras) {
        final TabSpec spec = new TabSpec(clazz, tag, titleRes, extras);
        fragments.add(spec);
    }

    /**
     * The returned mediator does nothing until the caller invokes `attach()` on it.
     */
    public TabLayoutMediator createTabMediator(final TabLayout tabLayout, final ViewPager2 viewPager) {
        return new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> configureTab(tab, position));
    }

}
