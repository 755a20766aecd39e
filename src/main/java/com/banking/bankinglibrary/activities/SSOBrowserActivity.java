/*
 * Shows a single-sign-on web screen under a branded toolbar, hosting one fragment in a single
 * container through a DualPaneFragmentManager. In onCreate, isPayrailzSso looks up the navigation
 * item named by KEY_SSO_ID and checks its SDK list for a Payrailz entry; if it finds one, a
 * Payrailz web view fragment is added, and otherwise a generic SSO browser fragment is added. The
 * activity serves as the manager's FragmentAdapter, supplying each fragment's tag and container
 * id. It uses the "SSOBrowserFragment" tag to forward activity results and the 1001 permission
 * result to the browser fragment. The back key, back press and close icon all end in finish(), and
 * the bottom navigation hides while the soft keyboard is shown.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.SsoBrowserFragment;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.controller.DualPaneFragmentManager;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.JSON.navigation.item.SSOItem;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.sso.payrailz.PayrailzWebviewFragment;

import tracking.AnalyticsTracker;
import app.support.KeyboardVisibilityListener;
import app.theme.BrandingColors;

import java.util.List;

public class SSOBrowserActivity extends IFSActivityController implements DualPaneFragmentManager.FragmentAdapter
{
    /**
     * The view fragments are placed into. getContainerId returns its id, so it is set in onCreate
     * before the first addFragment call.
     */
    public View fragmentContainer;

    public DualPaneFragmentManager dualPaneManager;

    @Override
    public StaticNavigationItem getNavigationItem()
    {
        return StaticNavigationItem.SSO;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // No fragment ids are passed here, because the content fragment is added in code below.
        initContent(R.layout.sso_browser_activity, new int[]{}, true);

        this.fragmentContainer = this.findViewById(R.id.fragment_sso_browser);

        Toolbar toolBar = (Toolbar) this.findViewById(R.id.sso_toolbar);
        toolBar.setBackgroundColor(BrandingColors.getActionBarColor());
        toolBar.setTitleTextColor(BrandingColors.getActionBarTextColor());
        toolBar.getOverflowIcon().setTint(BrandingColors.getActionBarTextColor());

        ImageView closeIcon = (ImageView) this.findViewById(R.id.close_icon);
        ImageView logoutIcon = (ImageView) this.findViewById(R.id.logout_icon);

        Bundle args = null;
        Intent i = getIntent();
        if (i != null)
        {
            args = i.getExtras();
        }

        // The manager is created after the layout is set, with this activity as its adapter, so
        // the container lookup in getContainerId resolves.
        dualPaneManager = new DualPaneFragmentManager(this, this.getSupportFragmentManager());
        // Are we on Payrailz SSO? if yes add PayrailzFragment
        if (isPayrailzSso(i))
        {
            PayrailzWebviewFragment payrailzWebviewFragment = new PayrailzWebviewFragment();
            dualPaneManager.addFragment(payrailzWebviewFragment);
        }
        else // Otherwise add the SSO browser fragment
        {
            SsoBrowserFragment ssoBrowserFragment = new SsoBrowserFragment();

            // Only the hide-toolbar flag is copied into the fragment's arguments. When the flag is
            // absent, the fragment gets no arguments at all.
            if (args != null)
            {
                if (args.containsKey("KEY_SSO_HIDE_TOOLBAR"))
                {
                    boolean hideAppBar = args.getBoolean("KEY_SSO_HIDE_TOOLBAR");
                    Bundle extras = new Bundle();
                    extras.putBoolean("KEY_SSO_HIDE_TOOLBAR", hideAppBar);
                    hideAppBar = (args.getBoolean("KEY_SSO_HIDE_TOOLBAR"));
                    ssoBrowserFragment.setArguments(extras);
                }
            }
            dualPaneManager.addFragment(ssoBrowserFragment);
        }

        // getBoolean returns false for a missing key, so the close icon is the default. Only one
        // of the two icons is ever made visible.
        if (args != null && args.getBoolean("KEY_SSO_LAUNCHED_FROM_TOOLBAR"))
        {
            // Only the logout icon needs to be visible if SSO was launched from the toolbar
            logoutIcon.setVisibility(View.VISIBLE);
            logoutIcon.setColorFilter(BrandingColors.getActionBarTextColor());
            logoutIcon.setOnClickListener(v -> onLogoutClicked(v));
        }
        else
        {
            closeIcon.setVisibility(View.VISIBLE);
            closeIcon.setColorFilter(BrandingColors.getActionBarTextColor());
            closeIcon.setOnClickListener(v -> onCloseClicked(v));
        }

        // Without extras or a non-empty title, the toolbar title keeps whatever the layout
        // provides.
        String ssoTitle = (args != null) ? (args.getString("KEY_SSO_WEBVIEW_TITLE")) : null;

        if (!TextUtils.isEmpty(ssoTitle))
        {
            TextView titleview = (TextView) this.findViewById(R.id.toolbar_title);
            titleview.setText(ssoTitle);
        }

        // The keyboard listener is attached only if the parent view exists in the layout.
        View ssoParent = this.findViewById(R.id.sso_parent);
        if (ssoParent != null)
        {
            KeyboardVisibilityListener listener = new KeyboardVisibilityListener(ssoParent);
            listener.addListener(viewListener);
        }
    }

    /**
     * Hides the keyboard, records the logout analytics event, then dismisses the shown fragments.
     */
    private void onLogoutClicked(View view)
    {
        this.hideKeyboard();
        AnalyticsTracker.trackEvent(IfsAppEvent.LOGOUT_FROM_ACTIONBAR);
        this.dismissFragments();
    }

    private void onCloseClicked(View view)
    {
        this.hideKeyboard();
        this.onBackPressed();
    }

    @Override
    public boolean onActionItemSelected(int id)
    {
        if (android.R.id.home == id)
        {
            this.hideKeyboard();
        }
        return super.onActionItemSelected(id);
    }

    /**
     * Field initializers run during construction, so this listener is non-null by the time
     * onCreate registers it.
     */
    public KeyboardVisibilityListener.Listener viewListener = new KeyboardVisibilityListener.Listener()
    {
        @Override
        public void onHidden()
        {
            SSOBrowserActivity.this.showBottomNav();
        }

        @Override
        public void onShown(int keyboardHeight)
        {
            SSOBrowserActivity.this.hideBottomNav();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The tag matches what getFragmentTag returns for any fragment other than
        // PayrailzWebviewFragment.
        SsoBrowserFragment browserFragment = (SsoBrowserFragment) dualPaneManager.findFragmentByTag("SSOBrowserFragment");
        if (browserFragment != null)
        {
            browserFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed()
    {
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Checks the event's key code rather than the keyCode parameter. Returning true consumes
        // the back key after finishing.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getFragmentTag(Fragment fragment)
    {
        // The manager uses these tags, and the lookups in onActivityResult and
        // onRequestPermissionsResult depend on the "SSOBrowserFragment" string.
        if (fragment instanceof PayrailzWebviewFragment)
        {
            return "PayrailzWebviewFragment";
        }
        else
            return "SSOBrowserFragment";
    }

    @Override
    public int getContainerId(Fragment fragment, String tag)
    {
        // Every fragment goes into the same container, whatever its tag.
        return fragmentContainer.getId();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SsoBrowserFragment ssoBrowserFragment = (SsoBrowserFragment) dualPaneManager.findFragmentByTag("SSOBrowserFragment");

        // For request 1001, a granted first result opens the file chooser. Any other outcome
        // starts the chooser with no extra intents.
        if (requestCode == 1001)
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                if (ssoBrowserFragment != null)
                {
                    ssoBrowserFragment.openFileChooser();
                }
            }
            else
            {
                if (ssoBrowserFragment != null)
                {
                    // An empty result array, which Android delivers when the request is
                    // interrupted, also lands here.
                    ssoBrowserFragment.startChooserIntent(new Intent[0]);
                }
            }

        }
    }

    public final boolean isPayrailzSso(Intent intent)
    {
        if (intent != null)
        {
            String ssoIdentifier = intent.getStringExtra("KEY_SSO_ID");

            // A null id is replaced with an empty string for the lookup. A missing item, or one
            // that is not an SSOItem, leads to false.
            Item item = NavigationManager.INSTANCE.findItemById(ssoIdentifier != null ? ssoIdentifier : "");

            if (item instanceof SSOItem)
            {
                List<SSOItem.NavigationLinkSDK> sdks = ((SSOItem) item).getSdks();

                if (sdks != null)
                {
                    for (SSOItem.NavigationLinkSDK sdk : sdks)
                    {
                        // The match ignores case, and the first SDK whose id matches returns true.
                        if ("Payrailz".equalsIgnoreCase(sdk.getId()))
                        {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
