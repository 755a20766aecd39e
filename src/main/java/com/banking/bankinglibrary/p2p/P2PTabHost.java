package com.banking.bankinglibrary.p2p;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.DataContainerActivity;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;

/**
 * A {@link TabHost} whose tabs show fragments. Each tab is bound to a fragment class, and the
 * visible {@link DataContainerActivity} fragment of a tab can be swapped by using
 * {@link #replaceFragment(String, DataContainerActivity, DataContainerActivity)}.
 */
public class P2PTabHost extends TabHost implements TabHost.OnTabChangeListener {
    /**
     * Hosts one fragment per tab. Fragments are found by the tab's tag, so each tab tag must be
     * unique and must match the tag its fragment was added with.
     */
    private static final String TAG = "P2PTabHost";
    public Context context;
    public int contentId;
    public FragmentManager fragmentManager;
    public FrameLayout contentFrame;
    public TabInfo currentTab;
    public final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
    public TabHost.OnTabChangeListener tabChangeListener;
    public boolean attached;

    public P2PTabHost(Context context) {
        super(context, null);
        init(context, null);
    }

    public P2PTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Adds a tab whose content is a fragment of the given class.
     *
     * @param tabSpec
     *            the {@link TabHost.TabSpec} to be used; its content is set to an empty view.
     * @param fragmentClass
     *            the fragment class to use as content for this tab
     * @param args
     *            arguments to be passed on to the fragment
     */
    public void addFragmentTab(TabSpec tabSpec, Class<?> fragmentClass, Bundle args) {
        // The framework tab content is only a placeholder. The real fragment views go into the
        // frame identified by contentId.
        tabSpec.setContent(new EmptyTabContentFactory(context));
        String tag = tabSpec.getTag();

        TabInfo info = new TabInfo(tag, fragmentClass, args);
        if (attached) {
            /*
             * If we're already attached to a window, then check to make sure any fragment we got
             * from the fragment manager is detached.
             */
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null && !fragment.isDetached()) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.detach(fragment);
                ft.commit();
            }
        }
        // This list is kept in the same order as the tabs handed to the superclass.
        tabs.add(info);
        super.addTab(tabSpec);
    }


    public final FragmentTransaction switchTab(String tag, FragmentTransaction ft) {
        TabInfo newTab = null;
        // The loop does not stop at the first match, so if two tabs share a tag, the last one
        // wins.
        for (int i = 0; i < tabs.size(); i++) {
            TabInfo tab = tabs.get(i);
            if (TabInfo.getTag(tab).equals(tag)) {
                newTab = tab;
            }
        }
        if (newTab == null) {
            // An unknown tag gives null even when a transaction was passed in, so callers must
            // check for null before committing.
            return null;
        }
        // Selecting the tab that is already current changes nothing and returns the given
        // transaction as it was, which may be null.
        if (currentTab != newTab) {
            if (ft == null) {
                ft = fragmentManager.beginTransaction();
            }
            // Fragment pausing, stopping
            if (currentTab != null) {
                // The outgoing fragment is looked up by tag rather than held as a reference, so a
                // fragment the manager has restored is still found.
                Fragment currentFragment = fragmentManager.findFragmentByTag(TabInfo.getTag(currentTab));
                if (currentFragment != null) {
                    ft.detach(currentFragment);
                    Utils.logDebug(TAG, "Detach fragment " + currentFragment.getClass().getName() + " from tag " + TabInfo.getTag(currentTab));
                }
            }
            Fragment newFragment = fragmentManager.findFragmentByTag(TabInfo.getTag(newTab));
            if (newFragment == null) {
                // The fragment is created only the first time its tab is shown. Later visits reuse
                // the instance found by tag.
                newFragment = Fragment.instantiate(context, TabInfo.getFragmentClass(newTab).getName(), TabInfo.getArgs(newTab));
                ft.add(contentId, newFragment, TabInfo.getTag(newTab));
                Utils.logDebug(TAG, "Instantiate fragment " + TabInfo.getFragmentClass(newTab).getName() + " to tag " + TabInfo.getTag(newTab));
            } else {
                // Fragment resuming, starting
                ft.attach(newFragment);
                Utils.logDebug(TAG, "Attach fragment " + newFragment.getClass().getName() + " to tag " + TabInfo.getTag(newTab));
            }
            // This is updated only after the transaction is built. The transaction still has to be
            // committed by the caller.
            currentTab = newTab;
        }
        return ft;
    }

    public final void ensureContentFrame() {
        if (contentFrame == null) {
            contentFrame = (FrameLayout) findViewById(contentId);
            if (contentFrame == null) {
                // Fails fast so that fragments are never added to a container that does not exist.
                throw new IllegalStateException("No tab content FrameLayout found for id " + contentId);
            }
        }
    }

    public final void init(Context context, AttributeSet attrs) {
        // The container id is read from the inflatedId attribute and is 0 when the attribute is
        // absent. setup() later overrides it.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.inflatedId }, 0, 0);
        contentId = a.getResourceId(0, 0);
        a.recycle();
        // The superclass listener always stays this instance. Outside listeners are kept
        // separately, in setOnTabChangedListener.
        super.setOnTabChangedListener(this);

        // setting up tabhost
        if (findViewById(android.R.id.tabs) == null) {
            LinearLayout ll = new LinearLayout(context);
            ll.setOrientation(LinearLayout.VERTICAL);
            addView(ll, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            TabWidget tw = new TabWidget(context);
            tw.setId(android.R.id.tabs);
            tw.setOrientation(TabWidget.HORIZONTAL);
            ll.addView(tw, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0));

            FrameLayout ly = new FrameLayout(context);
            ly.setId(android.R.id.tabcontent);
            // The framework's tabcontent frame is required but given zero size, because the
            // visible content lives in contentFrame.
            ll.addView(ly, new LinearLayout.LayoutParams(0, 0, 0));

            contentFrame = new FrameLayout(context);
            contentFrame.setId(contentId);
            // A weight of 1 lets the fragment container take all the height left below the tab
            // widget.
            ll.addView(contentFrame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        }
    }

    /**
     * Replaces the visible fragment for a tab with the specified new fragment.
     *
     * @param tag the tag of the tab which fragment needs to be replaced.
     * @param oldFragment the old fragment to remove. If there previously was no fragment assigned to this
     *                    tag, this can be null.
     * @param newFragment the new fragment to add for this tab.
     */
    public void switchFragment(String tag, DataContainerActivity oldFragment, DataContainerActivity newFragment) {
        if (oldFragment != null) {
            // remove old fragment from this tab.
            Utils.logDebug(TAG, "Remove fragment " + oldFragment.getClass().getName() + " from tag " + tag);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(oldFragment);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            ft.commit();
            // The removal is flushed right away so the old fragment is gone before the new one is
            // added under the same tag.
            fragmentManager.executePendingTransactions();
        }

        Utils.logDebug(TAG, "Add fragment " + newFragment.getClass().getName() + " to tag " + tag);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // This adds into R.id.realtabcontent, not into contentId.
        ft.add(R.id.realtabcontent, newFragment, tag);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commit();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On attach, every restored fragment except the current tab's is hidden, so only one tab's
        // content shows.
        String currentTabTag = getCurrentTabTag();

        FragmentTransaction ft = null;
        for (int i = 0; i < tabs.size(); i++) {
            TabInfo tab = tabs.get(i);
            Fragment fragment = fragmentManager.findFragmentByTag(TabInfo.getTag(tab));
            if (fragment != null && !fragment.isDetached()) {
                if (TabInfo.getTag(tab).equals(currentTabTag)) {
                    // Recording the already visible tab here lets switchTab skip re-adding its
                    // fragment.
                    currentTab = tab;
                } else {
                    if (ft == null) {
                        ft = fragmentManager.beginTransaction();
                    }
                    ft.detach(fragment);
                }
            }
        }

        // This is set before switching, so tab changes from now on are applied straight away in
        // onTabChanged.
        attached = true;
        ft = switchTab(currentTabTag, ft);
        if (ft != null) {
            ft.commit();
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    public void onTabChanged(String tag) {
        // Before attach, only the listener is notified. onAttachedToWindow later applies the
        // current tab.
        if (attached) {
            FragmentTransaction ft = switchTab(tag, null);
            if (ft != null) {
                ft.commit();
            }
        }
        if (tabChangeListener != null) {
            tabChangeListener.onTabChanged(tag);
        }
    }

    @Override
    public void onTouchModeChanged(boolean isInTouchMode) {
        // touch mode changes are ignored
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        // The outside listener is called after the fragment switch in onTabChanged.
        this.tabChangeListener = l;
    }

    /**
     * Pass all the variables which would have been set in the constructor if bound to xml.
     *
     * @param context
     *            the {@link Context} used to create tab content and fragments
     * @param fragmentManager
     *            from requiring activity
     * @param containerId
     *            id of the tab content container
     */
    public void setup(Context context, FragmentManager fragmentManager, int containerId) {
        // Must be called before tabs are added, because context and fragmentManager are used by
        // addFragmentTab and the tab switching.
        super.setup();
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.contentId = containerId;
        ensureContentFrame();
        contentFrame.setId(containerId);
        // Gives the host a default id only when none was set, so an existing id is kept.
        if (this.getId() == View.NO_ID) {
            this.setId(android.R.id.tabhost);
        }
    }

    /**
     * Dummy factory that creates an invisible 0 by 0 view.
     */
    public static class EmptyTabContentFactory implements TabContentFactory {
        public final Context context;

        public EmptyTabContentFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            View v = new View(context);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }

    public static final class TabInfo {
        public final String tag;
        public final Class<?> fragmentClass;
        public final Bundle args;

        public TabInfo(String tag, Class<?> fragmentClass, Bundle args) {
            this.tag = tag;
            this.fragmentClass = fragmentClass;
            this.args = args;
        }

        public static String getTag(TabInfo instance) {
            return instance.tag;
        }

        public static Class getFragmentClass(TabInfo instance) {
            return instance.fragmentClass;
        }

        public static Bundle getArgs(TabInfo instance) {
            return instance.args;
        }

    }

}
