/*
 * Drives the login screen. It picks one of two layouts depending on whether login configuration is
 * enabled. One layout fills a swipeable pager with a username page, plus a fingerprint page when
 * biometric login is registered; the other places a login fragment and a biometric fragment into
 * fixed containers. Each resume calls refreshLoginState, which loads the brand logo, reapplies
 * branding colors, rebuilds the pager pages and updates the deposit insurance text; the logo load
 * result then switches the colors between a white and a branded scheme. It also shows one-shot
 * alerts from intent extras and preferences, starts or stops the MeltaTec session, opens quick
 * balance on a downward fling unless the login box is being scrolled, and reports the app's
 * installer to analytics.
 */
package com.banking.bankinglibrary.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.FingerPrintLoginFragment;
import com.banking.bankinglibrary.activities.fragment.LoginFragment;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmationDialogFragment;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmationOptionsDialogFragment;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.DIViewPager;
import com.banking.bankinglibrary.controller.BaseFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.epoxylogin.FingerprintLoginFragment;
import com.banking.bankinglibrary.epoxylogin.BiometricUtils;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.MeltaTecConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.UnSecureLoginConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.UnauthorizedInstallationDetectionConfig;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.QuickBalanceHelper;
import com.banking.bankinglibrary.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.viewpagerindicator.CirclePageIndicator;

import meltatec.MeltaTecSdk;
import app.bridge.ConfigReader;
import androidx.core.content.ContextCompat;
import app.credentials.CredentialKeysKt;
import app.credentials.FingerPrintLoginManager;
import app.credentials.FingerPrintResult;
import app.support.ContextUtils;
import app.support.RootDetector;
import app.support.KeyboardVisibilityListener;
import app.support.LoginUtils;
import app.support.MessageOfTheDayUtils;
import app.support.SharedPrefsHelper;
import app.theme.BrandingColors;
import tracking.AnalyticsTracker;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Stream;

/**
 * Receives fingerprint results from the pager's fingerprint page and callbacks from the login
 * fragment. Most view fields are public and are filled in onCreate and setupMenuLinks, so they are
 * null until those run.
 */
public class LoginActivity extends LoginBaseActivity implements FingerPrintLoginFragment.FingerPrintLoginListener, LoginFragment.LoginFragmentCallback {
    public DIViewPager loginPager;
    public LoginPagerAdapter pagerAdapter;
    public CirclePageIndicator pageIndicator;
    /**
     * Page index returned by getLoginPageIndex when no preferred login is stored and no position
     * was restored.
     */
    public final int initialPosition = 0;

    public Button locationsButton, moreButton, signUpButton;

    public View menuBorderLeft;
    public View menuBorderRight;
    /**
     * These select a page type in showLoginFragment and are not pager indices; the real index of
     * each page follows the order pages were added, which indexOfPage looks up.
     */
    private static final int FINGERPRINT_LOGIN_POSITION = 1;
    private static final int MULTI_USER_LOGIN_POSITION = 0;
    public View loginExtensionView;
    public int whiteColor;
    public int blackColor;

    public ScrollView loginScroll;
    public View loginParentView;
    public TextView depositInsuranceText;
    public ImageView brandLogo;

    /**
     * Bundle keys for the pager position and the resume counter, so both survive activity
     * recreation.
     */
    private static final String LOGIN_BOX_POS_KEY = "LOGIN_BOX_POS_KEY";
    private static final String ACTIVITY_START_COUNT = "ACTIVITY_START_COUNT";
    /**
     * -1 means nothing was restored; getLoginPageIndex uses a restored value once and then resets
     * it to -1.
     */
    public int savedLoginPosition = -1;
    /**
     * Incremented on every onResume and restored from saved state, so it counts resumes across
     * recreation; isFingerprintReady compares it to 1.
     */
    public int activityStartCount = 0;
    /**
     * Branded fill color captured by applyThemeColors and reused for the page indicator when the
     * logo is shown or a message of the day exists.
     */
    public int fillColor;
    /**
     * Set while the login box is being scrolled by touch and cleared 300 ms after the finger
     * lifts; a fling during that time does not open quick balance.
     */
    public boolean touchScrollPending = false;
    public GestureDetector gestureDetector;

    /**
     * Receives events from dispatchTouchEvent only while quick balance is enabled and on. onDown
     * returns true so the detector keeps tracking the gesture through to a fling.
     */
    public final GestureDetector.SimpleOnGestureListener flingListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                // Flings with more than 5000 px of vertical travel are rejected outright. Example
                // of one that is accepted: a drag from y=200 to y=400 with 40 px of sideways drift
                // and velocityY 800 passes every check below (drift under 100, drop over 50, speed
                // over 10), as long as no scroll is pending.
                if (Math.abs(e2.getY() - e1.getY()) > 5000.0F)
                    return false;
                // downward swipe opens the quick balance screen
                if (Math.abs(e2.getX() - e1.getX()) < 100.0F
                        && e2.getY() - e1.getY() > 50.0F
                        && Math.abs(velocityY) > 10.0F
                        && !touchScrollPending) {
                    Intent intent = new Intent(getApplicationContext(), QuickBalanceActivity.class);
                    startActivity(intent);
                }
            } catch (Exception e) {
                // gesture failures are ignored
            }
            // Returns false on every path, so the fling is never reported as consumed.
            return false;
        }
    };

    /**
     * Returns the root view found in onCreate; it is null before then.
     */
    public View getRootView() {
        return loginParentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login configuration flag decides the whole screen structure: its layout uses fixed
        // fragment containers (see ensureLoginFragments), while the other layout uses the paged
        // login box set up below.
        if (Utils.isLoginConfigEnabled()) {
            initContent(R.layout.epoxy_login_activity_layout, null, true);
        } else {
            initContent(R.layout.login_activity_layout, null, true);
        }

        // initialize bio catch sdk
        initMeltaTecSdk();
        // setup action bar content for login screen
        actionBarHelper.setTitleResId(R.string.navigation_login);
        // The detector wraps flingListener, and dispatchTouchEvent is what feeds it touches.
        gestureDetector = new GestureDetector(this, flingListener);
        whiteColor = ContextCompat.getColor(this, R.color.white);
        blackColor = ContextCompat.getColor(this, R.color.black);

        loginParentView = findViewById(R.id.loginParent);
        loginScroll = (ScrollView) findViewById(R.id.scroll);
        loginPager = (DIViewPager) findViewById(R.id.loginpager);
        brandLogo = (ImageView) findViewById(R.id.imageBrandLogin);
        depositInsuranceText = (TextView) findViewById(R.id.deposit_insurance_systems_textview);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        loginExtensionView = findViewById(R.id.login_extension);

        actionBarHelper.setHomeVisible(false);

        // The pager, adapter and indicator are wired only in pager mode. In login-config mode
        // pagerAdapter stays null, and the adapter calls in this class run only behind the same
        // flag.
        if (!Utils.isLoginConfigEnabled()) {
            pagerAdapter = new LoginPagerAdapter(this);
            loginPager.setAdapter(pagerAdapter);
            // Keeps up to two pages on each side of the current one alive, which covers both login
            // pages.
            loginPager.setOffscreenPageLimit(2);
            pageIndicator.setViewPager(loginPager);
        }

        // Shifts the login scroll when the soft keyboard appears or hides; see keyboardListener.
        KeyboardVisibilityListener keyboardVisibilityListener = new KeyboardVisibilityListener(loginParentView);
        keyboardVisibilityListener.addListener(keyboardListener);

        // Re-arms the one-time custom keyboard warning on each creation; onResume clears the flag
        // after showing the dialog.
        SharedPrefsHelper.putBoolean("NOTIFY_USER_ON_CUSTOM_KEYBOARD", true);

        // Must run before onResume and applyThemeColors, which use the buttons and border views it
        // looks up.
        setupMenuLinks();
        checkInstallerSource(getApplicationContext());

    }

    /**
     * Acts only on phones in portrait with the logo showing. It lifts the scroll by a quarter of
     * the screen height when the keyboard shows and restores it when the keyboard hides. Example:
     * with a screen height of 2000, the shift is -(0.5 × 2000 / 2) = -500.
     */
    public final KeyboardVisibilityListener.Listener keyboardListener = new KeyboardVisibilityListener.Listener() {
        @Override public void onHidden() {
            if (!ContextUtils.isTablet() &&
                    getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT &&
                    isBrandLogoVisible())
                loginScroll.setTranslationY(0f);
        }
        @Override
        public void onShown(int kh) {
            if (!ContextUtils.isTablet() &&
                    getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT &&
                    isBrandLogoVisible())
                loginScroll.setTranslationY(-1 * (int) (0.5f * Utils.getScreenHeight() / 2));
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        actionBarHelper.setTitleResId(R.string.navigation_login);
        // In login-config mode the fragments are placed into their containers again, and the login
        // box is forced visible on a white background.
        if(Utils.isLoginConfigEnabled()){
            ensureLoginFragments();
            View loginBox = findViewById(R.id.login_box_layout);
            loginBox.setVisibility(View.VISIBLE);
            loginBox.setBackgroundColor(whiteColor);
        }

        updateMeltaTecSession();

        // Counted on each resume; the first resume after a fresh start makes it 1.
        activityStartCount++;

        View switchUserButton = findViewById(R.id.switch_user);
        // The switch-user button shows only when both saved-username flags are set; the null
        // checks cover layouts that lack this button.
        if (SharedPrefsHelper.getBoolean(CredentialKeysKt.saveUsernameKey(true)) && SharedPrefsHelper.getBoolean(CredentialKeysKt.saveUsernameKey(false)) && switchUserButton != null) {
            switchUserButton.setVisibility(View.VISIBLE);
        } else if (switchUserButton != null) {
            switchUserButton.setVisibility(View.GONE);
        }

        // Rebuilds the logo, colors, login pages and deposit text from current preferences each
        // time the screen returns.
        refreshLoginState();

        AnalyticsTracker.setState(IfsAppState.LOGIN);
        // Runs after refreshLoginState because it checks the login box visibility, which
        // updateLoginView hides on a rooted device.
        setupTouchListener();
        // Each handled extra is removed from the intent, so a later resume with the same intent
        // does not show the alert again.
        handleIntentFlags();

        if (Utils.isLocationsEnabled()) {
            locationsButton.setVisibility(View.VISIBLE);
            locationsButton.setText(Utils.getNavigationLabel(StaticNavigationItem.LOCATIONS.getId()));
            locationsButton.setContentDescription(Utils.getNavigationLabel(StaticNavigationItem.LOCATIONS.getId()));
        } else {
            locationsButton.setVisibility(View.GONE);
        }

        signUpButton.setText(Utils.getNavigationLabel("SignUp"));
        signUpButton.setContentDescription(Utils.getNavigationLabel("SignUp"));

        // The warning appears at most once per creation. It shows only when the default input
        // method is not a system app and no biometric is enrolled; the flag is cleared after it is
        // shown.
        if (SharedPrefsHelper.getBoolean("NOTIFY_USER_ON_CUSTOM_KEYBOARD")) {
            if (!isSystemKeyboardDefault() && !BiometricUtils.INSTANCE.isBiometricEnrolled(getApplicationContext())) {
                new ConfirmationOptionsDialogFragment.Builder(Utils.getStringOrNull(R.string.AlertMessage_Use_Default_Keyboard))
                        .setTitle(Utils.getStringOrNull(R.string.AlertTitle_Warning))
                        .setPositive(Utils.getStringOrNull(R.string.dialog_fragment_positive_button), null)
                        .build().showDialog(getSupportFragmentManager(), LoginFragment.class.getSimpleName());
                SharedPrefsHelper.putBoolean("NOTIFY_USER_ON_CUSTOM_KEYBOARD", false);
            }
        }

    }

    /**
     * Initializes the SDK only when it is enabled and both the URL and the vendor id from
     * configuration are present. A new random UUID string is passed on every call, and the call
     * runs once per onCreate.
     */
    public final void initMeltaTecSdk() {
        if (Utils.isMeltaTecEnabled()) {
            MeltaTecConfiguration meltaTecConfiguration = ConfigReader.readConfig(MeltaTecConfiguration.class);
            String meltaTecVendorID = meltaTecConfiguration.getVendorId();
            String meltaTecMobileURL = meltaTecConfiguration.getWupURL();
            if (meltaTecMobileURL != null && meltaTecVendorID != null) {
                MeltaTecSdk.INSTANCE.initialize(meltaTecMobileURL, meltaTecVendorID, getApplication(), UUID.randomUUID().toString(), this);
            }
        }
    }

    /**
     * Runs on every resume, so the session follows the current MeltaTec setting.
     */
    public final void updateMeltaTecSession() {
        if (Utils.isMeltaTecEnabled()) {
            MeltaTecSdk.INSTANCE.startSession();
        } else {
            MeltaTecSdk.INSTANCE.stopSession();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent lets handleIntentFlags in the next onResume see the new extras; the timeout
        // extra is handled right here.
        setIntent(intent);
        handleTimeoutIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Applies a fade to the transition that accompanies leaving this screen.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The pager position exists only in pager mode; in login-config mode only the resume
        // counter is saved.
        if (!Utils.isLoginConfigEnabled()) {
            savedInstanceState.putInt(LOGIN_BOX_POS_KEY, loginPager.getCurrentItem());
        }

        savedInstanceState.putInt(ACTIVITY_START_COUNT, activityStartCount);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // A missing key yields 0 rather than the -1 sentinel, so after any restore
        // getLoginPageIndex returns the saved or first position once instead of the preferred
        // login.
        savedLoginPosition = savedInstanceState.getInt(LOGIN_BOX_POS_KEY, 0);
        activityStartCount = savedInstanceState.getInt(ACTIVITY_START_COUNT, 0);
        // Restored fragments are registered under their page ids before the base class restores
        // its own state.
        reattachLoginFragments();
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean isFragmentPersistent() {
        return true;
    }

    @Override
    public void onFragmentAction() {
        // Only the login configuration's layout holds the biometric login fragment (ensureLoginFragments).
        if (Utils.isLoginConfigEnabled()) {
            getFragment(R.id.biometric_fragment_container).onResume();
        }
    }

    @Override
    public boolean isFingerprintReady() {
        // True only on the first counted resume, so later resumes, including returns from other
        // screens, report not ready.
        return activityStartCount == 1;
    }


    public final void refreshLoginState() {
        // login_to_display is a one-shot override: it replaces the preferred login key and is then
        // removed, so it is applied only once.
        if (SharedPrefsHelper.contains("login_to_display")) {
            SharedPrefsHelper.putString(CredentialKeysKt.getPreferredLoginKey(), SharedPrefsHelper.getString("login_to_display"));
            SharedPrefsHelper.remove("login_to_display");
        }

        // Order matters here. applyThemeColors empties the pager before updateLoginView adds the
        // pages back, so each refresh rebuilds the page list instead of appending duplicates.
        loadBrandLogo(getCachedLoginImageUrl());
        applyThemeColors();
        updateLoginView();
        updateDepositInsuranceText();
    }

    public final String getCachedLoginImageUrl() {
        return SharedPrefsHelper.getStringOrDefault("KEY_LOGIN_IMAGE_CURRENT_URL", "");
    }

    /**
     * The listener picks the white or branded color scheme from the load outcome. Both callbacks
     * return false, so Glide still sets the image or error on the view itself.
     */
    public final void loadBrandLogo(String imageUrl) {
        Glide.with(this)
                .load(imageUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        showBrandLogo();
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        hideBrandLogo();
                        return false;
                    }
                })
                .into(brandLogo);
    }


    /**
     * register the necessary components for the login experience
     *
     * @param fragmentPosition int to indicate which type of login component will be instantiated
     */
    public final void showLoginFragment(int fragmentPosition) {
        // Unknown positions add nothing. Each call appends one page, so calling twice with the
        // same value adds two pages.
        switch (fragmentPosition) {
            case MULTI_USER_LOGIN_POSITION:
                pagerAdapter.addPage(LoginFragment.class, R.id.login_fragment_id, null);
                break;
            case FINGERPRINT_LOGIN_POSITION:
                pagerAdapter.addPage(FingerPrintLoginFragment.class, R.id.fingerprint_login_fragment_id, null);
                break;
        }
    }

    public final void handleIntentFlags() {
        Intent intent = getIntent();

        // Shows the lock message, using the localized error label when it has text and otherwise a
        // message chosen by getLockedUserMessage; 0 is the operation carried by the unlock
        // button's event. Each branch removes its extra and resets FORCE_LOGOUT to false.
        if (intent != null && intent.getBooleanExtra("too_many_attempts", false)) {
            intent.removeExtra("too_many_attempts");
            String localizedError = "";
            LocalizationLabel localizationLabel = Utils.getErrorMessageLabel(Utils.getStringOrNull(R.string.multiple_invalid_login_attempts));
            if(localizationLabel != null)
                localizedError = localizationLabel.getString();
            String message = TextUtils.isEmpty(localizedError) ? getLockedUserMessage() : localizedError;
            showAlertDialog(message, Utils.getStringOrNull(R.string.unlock_login_label), 0);
            SharedPrefsHelper.putBoolean("FORCE_LOGOUT", false);
        }
        // These checks are independent, so an intent carrying several of the extras shows several
        // single-button dialogs.
        if (intent != null && intent.getBooleanExtra("service_stopped", false)) {
            intent.removeExtra("service_stopped");
            new ConfirmationOptionsDialogFragment.Builder(Utils.getStringOrNull(R.string.AlertMessage_Service_Stopped))
                    .setTitle(Utils.getStringOrNull(R.string.AlertTitle_Sorry))
                    .setPositive(Utils.getStringOrNull(R.string.dialog_fragment_positive_button), null)
                    .build().showDialog(getSupportFragmentManager(), LoginFragment.class.getSimpleName());
            SharedPrefsHelper.putBoolean("FORCE_LOGOUT", false);
        }
        if (intent != null && intent.getBooleanExtra("user_on_hold", false)) {
            intent.removeExtra("user_on_hold");
            new ConfirmationOptionsDialogFragment.Builder(Utils.getStringOrNull(R.string.ER25108))
                    .setTitle(Utils.getStringOrNull(R.string.AlertTitle_Sorry))
                    .setPositive(Utils.getStringOrNull(R.string.dialog_fragment_positive_button), null)
                    .build().showDialog(getSupportFragmentManager(), LoginFragment.class.getSimpleName());
            SharedPrefsHelper.putBoolean("FORCE_LOGOUT", false);
        }
    }

    public final void handleTimeoutIntent(Intent intent) {
        if (intent != null && intent.getBooleanExtra("timeout", false)) {
            intent.removeExtra("timeout");
            // The Handler is bound to the main thread this runs on. postAtFrontOfQueue runs the
            // alert ahead of messages already queued, after onNewIntent returns.
            new Handler().postAtFrontOfQueue(this::showInactivityAlert);
        }
    }

    /**
     * Matches a navigation item whose feature id is exactly "More"; Objects.equals tolerates a
     * null feature id.
     */
    public static boolean isMoreItem(final Item item) {
        return Objects.equals(item.getFeatureId(), "More");
    }

    /**
     * perform constant setup for the visuals on the login screen
     */
    public final void applyThemeColors() {
        // Removing all pages here is the first half of the rebuild that updateLoginView completes;
        // removal also unregisters each page's fragment id.
        fillColor = BrandingColors.getFiColor();
        if (!Utils.isLoginConfigEnabled()) {
            pageIndicator.setFillColor(BrandingColors.getFiColor());
            pagerAdapter.removeAllPages();
        }
        // Each menu button gets the configured background color plus a tint list from the primary
        // color states.
        signUpButton.setBackgroundColor(BrandingColors.getLoginMenuItemColor());
        signUpButton.setBackgroundTintList(ColorConfig.primaryColorStates());
        moreButton.setBackgroundColor(BrandingColors.getLoginMenuItemColor());
        moreButton.setBackgroundTintList(ColorConfig.primaryColorStates());
        locationsButton.setBackgroundColor(BrandingColors.getLoginMenuItemColor());
        locationsButton.setBackgroundTintList(ColorConfig.primaryColorStates());
        menuBorderRight.setBackgroundColor(BrandingColors.getLoginMenuItemBorderColor());
        menuBorderLeft.setBackgroundColor(BrandingColors.getLoginMenuItemBorderColor());
    }

    public final void updateDepositInsuranceText() {
        // Nothing changes when the text is empty, so the view keeps its layout visibility. The
        // text color follows the background: black on the white scheme shown with the logo, white
        // otherwise; showBrandLogo and hideBrandLogo set it again when the logo load finishes.
        LoginUtils.DepositInsuranceInfo depositInfo = LoginUtils.getDepositInsuranceInfo();
        if (!depositInfo.isTextEmpty()) {
            depositInsuranceText.setText(depositInfo.getText());
            depositInsuranceText.setContentDescription(depositInfo.getAccessibilityText());
            depositInsuranceText.setVisibility(View.VISIBLE);
            if (isBrandLogoVisible()) {
                depositInsuranceText.setTextColor(blackColor);
            } else {
                depositInsuranceText.setTextColor(whiteColor);
            }
        }
    }

    /**
     * updates logic for appropriate ux if fingerprint login is enabled or disabled.
     */
    public final void updateLoginIndicator() {
        // Fingerprint login counts as enabled only when configuration allows it and a biometric id
        // is stored. The same test decides in showLoginFragments whether a second page exists, so
        // the indicator hides exactly when there is one page.
        boolean fingerprintLoginEnabled = FingerPrintLoginManager.getInstance().isFingerprintEnabledInConfig() && SharedPrefsHelper.contains(CredentialKeysKt.getBioIdKey());

        if (!fingerprintLoginEnabled) {
            // INVISIBLE keeps the indicator's space, so the layout does not shift.
            pageIndicator.setVisibility(View.INVISIBLE);
        } else {
            pageIndicator.setVisibility(View.VISIBLE);
        }
        // Moves the indicator, and the pager attached to it, to the preferred or restored page.
        pageIndicator.setCurrentItem(getLoginPageIndex());
        if (isBrandLogoVisible()) {
            pageIndicator.setFillColor(fillColor);
        } else {
            pageIndicator.setFillColor(whiteColor);
        }
    }

    /**
     * Example: with no restored position and preferred login "fingerprint_login", the fingerprint
     * page's index is returned, which is 1 because showLoginFragments adds the username page
     * first. If the requested page is absent, indexOfPage returns the page count.
     */
    public final int getLoginPageIndex() {
        if (savedLoginPosition == -1) {
            String preferredLogin = SharedPrefsHelper.getStringOrDefault(CredentialKeysKt.getPreferredLoginKey(), "");
            if ("username_login".equals(preferredLogin)) {
                return pagerAdapter.indexOfPage(R.id.login_fragment_id);
            } else if ("fingerprint_login".equals(preferredLogin)) {
                return pagerAdapter.indexOfPage(R.id.fingerprint_login_fragment_id);
            }
            return initialPosition;
        } else {
            // The restored position is used once; resetting to -1 lets the next refresh follow the
            // preferred login again.
            int expectedPosition = savedLoginPosition;
            savedLoginPosition = -1;
            return expectedPosition;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void setupTouchListener() {
        // The scroll listener is installed only while the login box is visible, so nothing is
        // installed on the rooted-device screen.
        View loginBoxLayout = findViewById(R.id.login_box_layout);

        if (loginBoxLayout.getVisibility() == View.VISIBLE) {
            Handler handler = new Handler();
            // Shared by the listener and the delayed reset; true while a reset is scheduled.
            AtomicBoolean onTouchDelayInProgress = new AtomicBoolean(false);

            // while the login box is scrolled, flings are not treated as the quick balance gesture
            ScrollView scrollView = loginScroll;
            if (scrollView != null) {
                scrollView.setOnTouchListener((view, event) -> {
                    int eventAction = event.getAction();

                    switch (eventAction) {
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            // Lifting or cancelling schedules the reset of touchScrollPending 300
                            // ms later, so a fling that ends this gesture is still suppressed.
                            Runnable runnable = () -> resetTouchScroll(onTouchDelayInProgress);
                            handler.postDelayed(runnable, 300L);
                            onTouchDelayInProgress.set(true);
                            break;
                        case MotionEvent.ACTION_MOVE:
                        case MotionEvent.ACTION_SCROLL:
                            // The box is taller than the scroll view only when it can actually
                            // scroll. In that case any scheduled reset is cancelled and the flag
                            // stays set. If the box fits, scrolling is impossible and the listener
                            // removes itself for good.
                            if (loginScroll.getHeight() < loginBoxLayout.getHeight()) {
                                if (onTouchDelayInProgress.get()) {
                                    onTouchDelayInProgress.set(false);
                                    handler.removeCallbacksAndMessages(null);
                                }
                                touchScrollPending = true;
                            } else {
                                loginScroll.setOnTouchListener(null);
                            }
                            break;
                    }
                    // Returns false so the ScrollView still scrolls on these events.
                    return false;
                });
            }
        }
    }

    private void resetTouchScroll(AtomicBoolean onTouchDelayInProgress) {
        touchScrollPending = false;
        onTouchDelayInProgress.set(false);
    }

    //Overriding method to use gesture detection in this class
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // The event always reaches the views first. When quick balance is enabled, switched on and
        // its id is stored, the detector's result replaces the views' result.
        boolean superDispatchEvent = super.dispatchTouchEvent(e);
        if (QuickBalanceHelper.getInstance().isQuickBalanceEnabled2() && QuickBalanceHelper.getInstance().isQuickBalanceOn() && SharedPrefsHelper.contains("qb_enabled_id")) {
            return gestureDetector.onTouchEvent(e);
        } else {
            return superDispatchEvent;
        }
    }

    /**
     * Shows the rooted device error, or the login pages when the device is allowed.
     */
    public final void updateLoginView() {
        // No need to show login box if device is rooted.
        if(Utils.isJailbreakDetectionEnabled() && RootDetector.isDeviceRooted()) {
            // The login box is hidden and the error screen shown. No pages are added in this
            // branch, so the pager stays empty after applyThemeColors cleared it.
            hideLoginBox();
            showRootedDeviceError();
        }else{
            if (!Utils.isLoginConfigEnabled()) {
                showLoginFragments();
                updateLoginIndicator();
            }

            // Runs in both layouts, unlike the page setup above.
            applyFingerprintTint();
        }
    }

    public final void showRootedDeviceError() {
        View rooted_device_error_screen = findViewById(R.id.rooted_device_error_screen);
        rooted_device_error_screen.setVisibility(View.VISIBLE);
        TextView rootedDeviceErrorTextView = (TextView) findViewById(R.id.rooted_device_error_text);
        LocalizationLabel localizationLabel = Utils.getCompromisedDeviceWarning();
        // Throws if no warning label is configured; an empty message leaves the layout's own text
        // in place.
        Objects.requireNonNull(localizationLabel);
        String message = localizationLabel.getString();
        if(!TextUtils.isEmpty(message)) {
            rootedDeviceErrorTextView.setText(message);
        }
    }

    public final void hideLoginBox() {
        View loginBoxLayout = findViewById(R.id.login_box_layout);
        loginBoxLayout.setVisibility(View.GONE);
    }

    /**
     * Acts only when a message of the day exists, and then the indicator fill returns to the
     * branded color.
     */
    public final void applyFingerprintTint() {

        if (MessageOfTheDayUtils.hasMessageOfTheDay()) {
            // a message of the day is shown, so the extension gets the white background
            if (loginExtensionView != null) {
                loginExtensionView.setBackgroundColor(whiteColor);
                pageIndicator.setFillColor(fillColor);
            }
        }
    }

    public final boolean isBrandLogoVisible() {
        // The logo's visibility doubles as the color scheme flag read by the keyboard listener,
        // the deposit text and the indicator.
        return brandLogo.getVisibility() == View.VISIBLE;
    }

    /**
     * Runs when the logo fails to load: switches to the branded background and text color and, if
     * the switch-user button exists, repositions it.
     */
    public final void hideBrandLogo() {

        brandLogo.setVisibility(View.GONE);

        View switchUserButton = (ImageButton) findViewById(R.id.switch_user);


        if (switchUserButton != null) {

            // In login-config mode the button's end constraint is dropped through a ConstraintSet
            // cloned from the parent, which must be a ConstraintLayout.
            if (Utils.isLoginConfigEnabled()) {
                ConstraintSet constraintSet = new ConstraintSet();
                ConstraintLayout constraintLayout = findViewById(R.id.loginParent);
                constraintSet.clone(constraintLayout);

                constraintSet.clear(R.id.switch_user, ConstraintSet.END);
                constraintSet.applyTo(constraintLayout);
            } else if (switchUserButton.getVisibility() == View.VISIBLE) {
                // In pager mode a visible button is centered at the top of the parent by
                // constraints, and the scroll view is pushed down to make room.
                ConstraintLayout.LayoutParams switchUserParams = (ConstraintLayout.LayoutParams) switchUserButton.getLayoutParams();
                switchUserParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                switchUserParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                switchUserParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;

                // Converts dp to pixels with rounding. At density 2.0, 16 dp gives (int)(32.5) =
                // 32 px for the side margins and 100 dp gives 200 px for the top margin.
                float scale = getResources().getDisplayMetrics().density;
                int buttonHeight = (int) (16 * scale + 0.5f);
                int switchHeight = (int) (100 * scale + 0.5f);

                ConstraintLayout.LayoutParams scrollViewParams = (ConstraintLayout.LayoutParams) ((ScrollView) findViewById(R.id.scroll)).getLayoutParams();
                scrollViewParams.setMargins(buttonHeight, switchHeight, buttonHeight, 0);

            }
        }

        loginParentView.setBackgroundColor(BrandingColors.getFiColor());
        depositInsuranceText.setTextColor(BrandingColors.getFiPrimaryTextColor());
    }

    /**
     * Runs when the logo loads: white background with black deposit text.
     */
    public final void showBrandLogo() {


        brandLogo.setVisibility(View.VISIBLE);

        loginParentView.setBackgroundColor(whiteColor);
        depositInsuranceText.setTextColor(blackColor);
    }

    /**
     * Adds the login page, and the fingerprint login page when it is enabled.
     */
    public final void showLoginFragments() {
        // The username page is always added first, so it sits at index 0. The fingerprint page
        // follows at index 1 when a biometric id is stored and configuration allows it.
        boolean touchIDLoginRegistered = FingerPrintLoginManager.getInstance().isFingerprintEnabledInConfig() && SharedPrefsHelper.contains(CredentialKeysKt.getBioIdKey());

        showLoginFragment(MULTI_USER_LOGIN_POSITION);
        if (touchIDLoginRegistered) {
            showLoginFragment(FINGERPRINT_LOGIN_POSITION);
        }
    }

    /**
     * Neither back nor an outside touch closes the dialog, so OK is the only exit, and it
     * refreshes the login state before dismissing.
     */
    public final Dialog createErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ContextUtils.getThemedContext(this));
        builder.setTitle(Utils.getStringOrNull(R.string.Dialog_Error_Msg_Title))
                .setMessage(message)
                .setPositiveButton(Utils.getStringOrNull(R.string.AlertButton_OK), (dialogInterface, i) -> dismissErrorDialog(dialogInterface, i));
        Dialog authenticationDialog = builder.create();
        authenticationDialog.setCancelable(false);
        authenticationDialog.setCanceledOnTouchOutside(false);
        return authenticationDialog;
    }

    private void dismissErrorDialog(DialogInterface dialogInterface, int i) {
        refreshLoginState();
        dialogInterface.dismiss();
    }

    /**
     * Chooses among four messages: credential recovery on or off, each with or without contact
     * info. Example: recovery off and no contact info gives the generic message.
     */
    public final String getLockedUserMessage() {
        if (Utils.isCredentialRecoveryEnabled()) {
            return Utils.hasContactInfo()
                    ? Utils.getStringOrNull(R.string.locked_user_alert_message_with_unlock_and_fi_contact_info)
                    : Utils.getStringOrNull(R.string.locked_user_alert_message_with_unlock_option_only);
        }
        return Utils.hasContactInfo()
                ? Utils.getStringOrNull(R.string.locked_user_alert_message_with_fi_contact_info_only)
                : Utils.getStringOrNull(R.string.locked_user_alert_message_generic);
    }

    /**
     * With credential recovery on, the positive button posts a DialogConfirmationEvent carrying
     * requestedOperation and a close button is added. Otherwise only a plain acknowledge button
     * appears, and the button argument is unused.
     */
    public final void showAlertDialog(String title, String button, int requestedOperation) {
        if (Utils.isCredentialRecoveryEnabled()) {
            new ConfirmationOptionsDialogFragment.Builder(title)
                    .setTitle(Utils.getStringOrNull(R.string.AlertTitle_Sorry))
                    .setPositive(button, new DialogConfirmationEvent(requestedOperation))
                    .setNegative(Utils.getStringOrNull(R.string.close), null)
                    .build().showDialog(getSupportFragmentManager(), LoginFragment.class.getSimpleName());
        } else {
            new ConfirmationOptionsDialogFragment.Builder(title)
                    .setTitle(Utils.getStringOrNull(R.string.AlertTitle_Sorry))
                    .setPositive(Utils.getStringOrNull(R.string.dialog_fragment_positive_button), null)
                    .build().showDialog(getSupportFragmentManager(), LoginFragment.class.getSimpleName());
        }
    }

    private void showInactivityAlert() {
        // Not cancelable, so it must be closed through its own button.
        DialogFragment alert = ConfirmationDialogFragment.newInstanceWithIcon(getString(R.string.AlertTitle_InActivity), 0, getString(R.string.AlertMessage_InActivity), null);
        alert.setCancelable(false);
        alert.show(getSupportFragmentManager(), getClass().getName());
    }

    public final void setupMenuLinks() {
        // Looks up the menu buttons and border views that applyThemeColors and onResume use, so it
        // must run first.
        View linksLayout = findViewById(R.id.login_menu);
        signUpButton = (Button) findViewById(R.id.sign_up_link);
        moreButton = (Button) linksLayout.findViewById(R.id.more_link);
        moreButton.setText(Utils.getStringOrNull(R.string.navigation_more));
        locationsButton = (Button) linksLayout.findViewById(R.id.locations_link);
        moreButton.setOnClickListener(new MoreClickListener());
        locationsButton.setOnClickListener(new LocationClickListener());

        menuBorderRight = findViewById(R.id.login_menu_item_border_right);
        menuBorderLeft = findViewById(R.id.login_menu_item_border_left);
        // anyMatch consumes the stream; the More button shows only if some active navigation item
        // has the feature id "More".
        Stream<Item> navigationStream = NavigationManager.INSTANCE.getActiveItemsById().values().stream();
        if (navigationStream.anyMatch(LoginActivity::isMoreItem)) {
            moreButton.setVisibility(View.VISIBLE);
            moreButton.setOnClickListener(new LoginActivity.MoreClickListener());
        } else {
            moreButton.setVisibility(View.GONE);
        }
        FISpecificConfiguration fiSpecificConfig = ConfigReader.readConfig(FISpecificConfiguration.class);

        // Sign-up visibility comes from the registration link in login-config mode and from the
        // mobile registration URL otherwise.
        if (Utils.isLoginConfigEnabled()) {
            LoginPageConfiguration loginPageConfiguration = ConfigReader.readConfig(LoginPageConfiguration.class);
            if (loginPageConfiguration != null && loginPageConfiguration.getRegistrationData().getLink() != null) {
                signUpButton.setVisibility(View.VISIBLE);
                signUpButton.setOnClickListener(new RegistrationClickListener());
            } else {
                signUpButton.setVisibility(View.GONE);
            }
        } else {
            if (!TextUtils.isEmpty(fiSpecificConfig.getMobileRegistration().getUrl())) {
                signUpButton.setVisibility(View.VISIBLE);
                signUpButton.setOnClickListener(new RegistrationClickListener());
            } else {
                signUpButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * handle click events for more button on the Login page.
     */
    public class MoreClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getApplicationContext(), MoreOptionsActivity.class);
            startActivity(intent);
        }
    }

    /**
     * handle click events for locations page button on the Login page.
     */
    public class LocationClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Routes through NavigationManager when locations are enabled or the unsecured login
            // configuration supplies a custom location URL. A missing configuration counts as not
            // custom, which leaves LocationActivity as the fallback.
            boolean isLocationCustom = false;
            UnSecureLoginConfiguration unsecuredLoginConfig = ConfigReader.readConfig(UnSecureLoginConfiguration.class);
            if (unsecuredLoginConfig != null) {
                isLocationCustom = unsecuredLoginConfig.isLocationUrlConfigured();
            }
            if (Utils.isLocationsEnabled() || isLocationCustom) {
                NavigationManager.INSTANCE.navigateToLocations(LoginActivity.this, Utils.getNavigationLabel(StaticNavigationItem.LOCATIONS.getId()), "login_screen");
            } else {
                Intent intent = new Intent(getApplicationContext(), LocationActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * handle click events for sign up button on the Login page.
     */
    public class RegistrationClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getApplicationContext(), RegistrationActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onFingerprintStateChanged(final FingerPrintResult result) {
        // Lockout and server errors return to the first page, the username login, and an
        // invalidated key shows the non-cancelable error dialog. Deleted alternate credentials
        // trigger a refresh, which rebuilds the pages so the fingerprint page remains only while
        // its key is stored.
        switch (result.getState()) {
            case AUTHENTICATION_ERROR:
                if (result.getErrorCode() == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                    pageIndicator.setCurrentItem(0);
                }
                break;
            case AUTHENTICATION_KEY_INVALIDATED:
                createErrorDialog(result.getMessage()).show();
                break;
            case SERVER_ERROR:
                pageIndicator.setCurrentItem(0);
                break;
            case ALTERNATE_CREDENTIALS_DELETE:
                refreshLoginState();
                break;
        }
    }

    /**
     * PageAdapter that manages the fragment visibility on the LoginActivity.
     */
    public class LoginPagerAdapter extends FragmentPagerAdapter {

        /**
         * Fixed description of one page: the fragment class to create, the id it is registered
         * under, and its arguments.
         */
        public final class PageEntry {
            private final Class<?> fragmentClass;
            private final int pageId;
            private final Bundle fragmentArgs;

            public PageEntry(final Class<?> fragmentClass, final int id, final Bundle arguments) {
                pageId = id;
                this.fragmentClass = fragmentClass;
                fragmentArgs = arguments;
            }

            public int getId() {
                return pageId;
            }
        }

        /**
         * Pages in display order; a page's position in this list is its pager index.
         */
        public final ArrayList<PageEntry> pages = new ArrayList<>();
        public final Context context;

        /**
         * The controller must also be a Context, since it is cast to one for fragment
         * instantiation.
         */
        public LoginPagerAdapter(IFSActivityController activityController) {
            super(activityController.getSupportFragmentManager());
            context = (Context) activityController;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every existing page as removed on
            // notifyDataSetChanged, so a rebuilt list is laid out from scratch.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // The pager calls this only when it holds no fragment for the position. The new
            // fragment is registered under the page id so the activity can find it.
            PageEntry currentPage = pages.get(position);
            Fragment fragment = Fragment.instantiate(context, currentPage.fragmentClass.getName(), currentPage.fragmentArgs);
            LoginActivity.this.registerFragment((BaseFragment) fragment, currentPage.pageId);
            return fragment;
        }

        public void addPage(Class<?> fragmentClass, int pageId, Bundle pageArgs) {
            PageEntry newPage = new PageEntry(fragmentClass, pageId, pageArgs);
            pages.add(newPage);
            // Both the pager and the indicator are notified, so the dot count matches the page
            // count.
            notifyDataSetChanged();
            pageIndicator.notifyDataSetChanged();
        }

        /**
         * Unregisters each page's fragment id before clearing. The pager is not notified here; the
         * next addPage does that.
         */
        public void removeAllPages() {
            for (int i = 0; i < pages.size(); i++) {
                PageEntry page = pages.get(i);
                LoginActivity.this.unregisterFragment(page.pageId);
            }
            pages.clear();
        }

        /**
         * Linear search; when no page has the id, the index ends at pages.size().
         */
        public int indexOfPage(int pageId) {
            int index = 0;
            for (PageEntry page : pages) {
                if (page.getId() == pageId)
                    break;
                else
                    index++;
            }
            return index;
        }
    }

    /**
     * Re-registers the login fragments restored by the fragment manager.
     */
    public void reattachLoginFragments() {
        // After recreation the fragment manager restores pager fragments without calling getItem,
        // so they are registered here under the same ids getItem would use.
        List<Fragment> allFragments = getSupportFragmentManager().getFragments();

        for (Fragment fragment : allFragments) {
            if (fragment instanceof LoginFragment) {
                registerFragment((BaseFragment) fragment, R.id.login_fragment_id);
            } else if (fragment instanceof FingerPrintLoginFragment) {
                registerFragment((BaseFragment) fragment, R.id.fingerprint_login_fragment_id);
            }
        }
    }

    /**
     * Finds the enabled input method that matches the secure default setting and reports whether
     * it belongs to a system app. If no enabled method matches, including when the setting is
     * null, true is returned and onResume shows no warning.
     */
    public boolean isSystemKeyboardDefault() {
        InputMethodManager inputManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        String defaultIme = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        List<InputMethodInfo> keyboardList = inputManager.getEnabledInputMethodList();

        for (InputMethodInfo inputMethodInfo : keyboardList) {
            if (inputMethodInfo.getId().equals(defaultIme)) {
                int flags = inputMethodInfo.getServiceInfo().applicationInfo.flags;
                return (flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM;
            }
        }
        return true;
    }

    public final void ensureLoginFragments() {
        // Fewer than two fragments in the manager means the pair has not been created, so fresh
        // instances are added. Otherwise the existing instances of either type are placed into
        // their containers again.
        if (getSupportFragmentManager().getFragments().size() < 2) {
            addFragment(new LoginFragment(), R.id.loginFragment_container_view);
            addFragment(new FingerprintLoginFragment(), R.id.biometric_fragment_container);
        } else {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof LoginFragment) {
                    addFragment((BaseFragment) fragment, R.id.loginFragment_container_view);
                } else if (fragment instanceof FingerprintLoginFragment) {
                    addFragment((BaseFragment) fragment, R.id.biometric_fragment_container);
                }
            }
        }
    }
    /**
     * Checks the installer of the app against the configured allowed installers and tracks
     * an analytics event when the installer is not among them.
     * @param context
     * @return true when the check is enabled and the installer is not allowed
     */
    public boolean checkInstallerSource(Context context) {
        boolean isApprovedInstaller = true;
        UnauthorizedInstallationDetectionConfig unauthorizedInstallationDetectionConfig = ConfigReader.readConfig(UnauthorizedInstallationDetectionConfig.class);

        List<String> allowedInstallers = unauthorizedInstallationDetectionConfig.getAllowedInstallers();
        boolean isInstallationCheckSwitchEnabled = unauthorizedInstallationDetectionConfig.getEnabled();

        // Nothing is checked when the switch is off or the list is absent, and the method then
        // returns its initial true.
        if (isInstallationCheckSwitchEnabled && allowedInstallers != null) {
            PackageManager packageManager = context.getPackageManager();
            try {
                String installSource;
                String packageName = context.getPackageName();

                // Android 11 (API 30, R) and later read the installer from getInstallSourceInfo;
                // older versions use getInstallerPackageName.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    installSource = packageManager.getInstallSourceInfo(packageName).getInstallingPackageName();
                } else {
                    installSource = packageManager.getInstallerPackageName(packageName);
                }
                for (String allowedInstaller : allowedInstallers) {
                    if (!TextUtils.isEmpty(installSource) && installSource.startsWith(allowedInstaller)) {
                        isApprovedInstaller = false;
                        break;
                    }
                }
                if (isApprovedInstaller) {
                    Hashtable<String,Object> eventData = new Hashtable<>();
                    eventData.put(allowedInstallers.toString(),installSource == null ? "" : installSource);
                    AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_INSTALLER_INFO,eventData);
                }
            } catch (Exception aE) {
                // ignore
            }
        }
        return isApprovedInstaller;
    }
}
