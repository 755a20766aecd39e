/*
 * Runs a two-step location permission flow on a full-screen priming screen: foreground access
 * first, then background access. setupViews, run from onActivityCreated, wires both sections and
 * shows the foreground one. Granting foreground access in the system dialog swaps to the
 * background section, and any refusal, back press or finished request calls finishPriming. While
 * the screen is up it uses a fullscreen theme and disables navigation on a NavigationActivity
 * host, and onDestroyView restores both. When marketing notifications are enabled, the shared
 * PulsateManager is resumed on create, paused before each system dialog, and given the session
 * customer GUID on finish.
 */
package app.miraria;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppSection;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.model.beans.PostLoginCondition;
import com.banking.bankinglibrary.utils.Utils;

import activities.NavigationActivity;
import app.data.AppSession;
import app.marketing.FeatureToggles;
import app.pulsate.PulsateManager;
import app.pulsate.PulsateManagerHolder;
import app.support.PermissionHelper;
import app.theme.BrandingColors;
import tracking.AnalyticsTracker;
import listeners.ConditionStatusListener;

/**
 * Screen that primes location access in two steps: foreground first, then background. Every exit
 * path ends in finishPriming, which marks the post-login condition as handled when hosted by
 * a post-login conditions host (ConditionStatusListener).
 */
public class MiraRiaFragment extends BaseBankingFragment {
 
  /**
   * Shared manager taken from PulsateManagerHolder in onCreate; every use below is guarded by
   * Utils.isMarketingNotificationsEnabled().
   */
  public PulsateManager permissionController;
  /**
   * The two section containers and their animated images are assigned in setupViews, so they stay
   * null until onActivityCreated runs and showForegroundDetails or showBackgroundDetails must not
   * be called before then.
   */
  public LinearLayout foregroundDetailsLayout;
  public LinearLayout backgroundDetailsLayout;
  public ImageView foregroundPermissionImage;
  public ImageView backgroundPermissionImage;
  public int currentStep = 1;

  /**
   * The two codes let onRequestPermissionsResult tell the dialogs apart; a result with any other
   * code is passed on to super.
   */
  private static final int FOREGROUND_LOCATION_REQUEST_CODE =2000;
  private static final int BACKGROUND_LOCATION_REQUEST_CODE =2001;

  @Override
  public int getDefaultResultCode() {
    return 7;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Runs after onCreateView, so the layout inflated there exists when setupViews looks up its
    // views.
    setupViews();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Set before onCreateView inflates the layout; onDestroyView switches back to
    // applicationTheme.
    getActivity().setTheme(R.style.FullscreenTheme);

    if (getActivity() instanceof NavigationActivity) {
      ((NavigationActivity) getActivity()).setNavigationEnabled(false);
    }
    permissionController = PulsateManagerHolder.getManager();
    if (Utils.isMarketingNotificationsEnabled()) {
      permissionController.resume();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    LayoutInflater customInflater = inflateWithFactory(inflater);
    // attachToRoot is false because the fragment framework adds the returned view to the container
    // itself.
    fragmentView = customInflater.inflate(R.layout.activity_push_permission_priming, container, false);
    return fragmentView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    getActivity().setTheme(R.style.applicationTheme);

    if (getActivity() instanceof NavigationActivity) {
      ((NavigationActivity) getActivity()).setNavigationEnabled(true);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if (FOREGROUND_LOCATION_REQUEST_CODE == requestCode) {
      // An empty grantResults array, as when the request is interrupted, counts as a denial here.
      if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        // A grant only reveals the background section; the user still has to tap its button to see
        // the second dialog.
        showBackgroundDetails();
      } else {
        // A foreground denial turns off further prompting through PermissionHelper and ends the
        // flow without ever showing the background step.
        PermissionHelper.setPermissionPromptEnabled(false);
        finishPriming();
      }
    }
    else if (BACKGROUND_LOCATION_REQUEST_CODE == requestCode) {

        // grantResults is not inspected, so the flow ends with prompting turned off whether
        // background access was granted or denied.
        PermissionHelper.setPermissionPromptEnabled(false);
        finishPriming();
    }
    else {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    AnalyticsTracker.trackSection(IfsAppSection.PUSH_MARKETING);
    AnalyticsTracker.trackState(IfsAppState.TRACK_PUSH_MARKETING_PERMISSION_PRIMING);
  }

  @Override
  public boolean handleKeyEvent(int key, KeyEvent event) {
    // Starts as true so only the back key is consumed here; every other key takes the answer from
    // super.
    boolean handled = true;
    switch (key) {
      case KeyEvent.KEYCODE_BACK:
        // Back does not return from the background step to the foreground step; it ends the flow
        // from either step.
        finishPriming();
        break;
      default:
        handled = super.handleKeyEvent(key, event);
    }
    return handled;
  }

  public final void setupViews() {
    // Each cast assumes the view type in activity_push_permission_priming; a different type there
    // throws ClassCastException.
    LinearLayout parentLayout = (LinearLayout) findViewFromAny(R.id.permission_priming_content);
    parentLayout.setBackgroundColor(BrandingColors.getFiColor());

    TextView text = (TextView) findViewFromAny(R.id.locations_prompt_title);
    text.setTextColor(BrandingColors.getFiPrimaryTextColor());
    text.setText(Utils.getStringOrNull(R.string.locations_prompt_title_label));

    foregroundDetailsLayout = (LinearLayout) findViewFromAny(R.id.foreground_location_details_layout);
    backgroundDetailsLayout = (LinearLayout) findViewFromAny(R.id.background_location_details_layout);

    // Both sections are built before showForegroundDetails, which hides the background container
    // and starts the foreground animation.
    setupForegroundSection();

    setupBackgroundSection();

    showForegroundDetails();
  }

  public final void setupBackgroundSection(){
    backgroundPermissionImage = (ImageView) findViewFromAny(R.id.background_permission_priming_image);
    // The drawable must be an AnimationDrawable, because startPulseAnimation casts it to one
    // before starting it.
    backgroundPermissionImage.setImageResource(R.drawable.permission_priming_background_location_animation);
    backgroundPermissionImage.setColorFilter(BrandingColors.getFiPrimaryTextColor());

    TextView bkgUsageInfo = (TextView) findViewFromAny(R.id.location_access_usage_info);
    bkgUsageInfo.setTextColor(BrandingColors.getFiPrimaryTextColor());

    Spanned infoText;

    // Two flags pick one of four texts; for example, marketing on with LandaRo off gives the
    // pulsate text. Each one formats the app name into the string and parses the result as HTML.
    if(Utils.isMarketingNotificationsEnabled() && Utils.isLandaRoEnabled()) {
      infoText = Html.fromHtml(Utils.getFormattedString(R.string.location_access_usage_pulsate_landaro_info_text,Utils.getStringOrNull(R.string.app_name)));

    }
    else if(Utils.isMarketingNotificationsEnabled()) {
      infoText = Html.fromHtml(Utils.getFormattedString(R.string.location_access_usage_pulsate_info_text, Utils.getStringOrNull(R.string.app_name)));
    }
    else if(Utils.isLandaRoEnabled()) {
      infoText = Html.fromHtml(Utils.getFormattedString(R.string.location_access_usage_landaro_info_text,Utils.getStringOrNull(R.string.app_name)));
    }
    else{
      infoText = Html.fromHtml(Utils.getFormattedString(R.string.location_access_usage_standard_info_text,Utils.getStringOrNull(R.string.app_name)));
    }
    bkgUsageInfo.setText(infoText);

    Button giveBackgroundAccessButton = (Button) findViewFromAny(R.id.give_background_location_access_button);
    giveBackgroundAccessButton.setTextColor(BrandingColors.getFiPrimaryTextColor());
    giveBackgroundAccessButton.setOnClickListener(new GiveBackgroundClickListener());

    Button refuseBackgroundAccessButton = (Button) findViewFromAny(R.id.refuse_background_location_access_button);
    refuseBackgroundAccessButton.setTextColor(BrandingColors.getFiPrimaryTextColor());
    refuseBackgroundAccessButton.setOnClickListener(new RefuseBackgroundClickListener());
  }

  public final void setupForegroundSection(){
    foregroundPermissionImage = (ImageView) findViewFromAny(R.id.foreground_permission_priming_image);
    // Same requirement as the background image: startPulseAnimation casts this drawable to
    // AnimationDrawable.
    foregroundPermissionImage.setImageResource(R.drawable.permission_priming_foreground_location_animation);
    foregroundPermissionImage.setColorFilter(BrandingColors.getFiPrimaryTextColor());

    TextView foregroundLocationUsage = (TextView) findViewFromAny(R.id.foreground_location_access_usage);
    foregroundLocationUsage.setTextColor(BrandingColors.getFiPrimaryTextColor());
    foregroundLocationUsage.setText(Utils.getStringOrNull(R.string.foreground_location_access_usage_title_label));

    Button giveForegroundAccessButton = (Button) findViewFromAny(R.id.give_foreground_location_access_button);
    giveForegroundAccessButton.setText(Utils.getStringOrNull(R.string.provide_foreground_location_access_button_label));
    giveForegroundAccessButton.setTextColor(BrandingColors.getFiPrimaryTextColor());
    giveForegroundAccessButton.setOnClickListener(new GiveForegroundClickListener());

    Button refuseForegroundAccessButton = (Button) findViewFromAny(R.id.refuse_foreground_location_access_button);
    refuseForegroundAccessButton.setTextColor(BrandingColors.getFiPrimaryTextColor());
    refuseForegroundAccessButton.setText(Utils.getStringOrNull(R.string.refuse_foreground_location_access_button_label));
    refuseForegroundAccessButton.setOnClickListener(new RefuseForegroundClickListener());
  }

  /**
   * Reached only from onRequestPermissionsResult after a foreground grant.
   */
  public final void showBackgroundDetails(){
    foregroundDetailsLayout.setVisibility(View.GONE);
    backgroundDetailsLayout.setVisibility(View.VISIBLE);
    startPulseAnimation(backgroundPermissionImage);
  }

  public final void showForegroundDetails(){
    backgroundDetailsLayout.setVisibility(View.GONE);
    foregroundDetailsLayout.setVisibility(View.VISIBLE);
    startPulseAnimation(foregroundPermissionImage);
  }

  public final void startPulseAnimation(ImageView imageToAnimate){
    AnimationDrawable animation = (AnimationDrawable) imageToAnimate.getDrawable();
    animation.start();
  }

  /**
   * The listeners are inner classes so they can call the fragment's methods and read
   * permissionController.
   */
  public class GiveForegroundClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
      requestForegroundPermission();
    }
  }

  public class RefuseForegroundClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
      // Refusing at the foreground step skips the background step entirely and, unlike a denial in
      // the system dialog, leaves the PermissionHelper prompt setting unchanged.
      finishPriming();
      if (Utils.isMarketingNotificationsEnabled()) {
        permissionController.setDebugMode(false);
      }
      AnalyticsTracker.trackEvent(IfsAppEvent.PUSH_MARKETING_DECLINED);
    }
  }

  public class GiveBackgroundClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
      // The debug-mode change and the accepted event happen on the tap, before the user answers
      // the system dialog.
      requestBackgroundPermission();
      if (Utils.isMarketingNotificationsEnabled()) {
        permissionController.setDebugMode(true);
      }
      AnalyticsTracker.trackEvent(IfsAppEvent.PUSH_MARKETING_ACCEPTED);
    }
  }

  public class RefuseBackgroundClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
      // Apart from the step it belongs to, this matches RefuseForegroundClickListener: finish,
      // then the same debug-mode change and declined event.
      finishPriming();
      if (Utils.isMarketingNotificationsEnabled()) {
        permissionController.setDebugMode(false);
      }
      AnalyticsTracker.trackEvent(IfsAppEvent.PUSH_MARKETING_DECLINED);
    }
  }

  /*This method starts the permission dialog for prompting the location service permission */
  public final void requestForegroundPermission() {
    // Pausing the manager before the system dialog appears; nothing in this class resumes it again
    // afterwards.
    if (Utils.isMarketingNotificationsEnabled()) {
      permissionController.pause();
    }
    // On true the flow jumps straight to the background request without showing the background
    // section; otherwise the answer arrives in onRequestPermissionsResult under the foreground
    // code.
    boolean success = PermissionHelper.requestPermissionIfNeeded(this, Manifest.permission.ACCESS_FINE_LOCATION, FOREGROUND_LOCATION_REQUEST_CODE);
    if (success) {
      requestBackgroundPermission();
    }
  }
  public final void requestBackgroundPermission(){
    if (Utils.isMarketingNotificationsEnabled()) {
      permissionController.pause();
    }
    if (Utils.isLandaRoEnabled()) {
      // The LandaRo location flag is set before the dialog is shown, so it is set whether or not
      // the user grants access. finishPriming sets it again.
      FeatureToggles.setLandaroLocationDisclosureShown(true);
    }
    // On true the flow ends at once; otherwise the answer arrives in onRequestPermissionsResult
    // under the background code, which ends it there.
    boolean success = PermissionHelper.requestPermissionIfNeeded(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION, BACKGROUND_LOCATION_REQUEST_CODE);
    if (success) {
      finishPriming();
    }
  }

  public final void finishPriming() {
    /* Marks the permission priming post-login condition as handled */
    if (Utils.isMarketingNotificationsEnabled()){
      // The current session's customer GUID becomes the manager's user identifier at the end of
      // every exit path.
      permissionController.setUserIdentifier(AppSession.getInstance().getCustomerGuid());
    }
    if (Utils.isLandaRoEnabled()) {
      FeatureToggles.setLandaroLocationDisclosureShown(true);
    }

    // Outside a post-login conditions host the condition is not updated and the fragment stays on
    // screen.
    if (getActivity() instanceof ConditionStatusListener) {
      ((ConditionStatusListener) getActivity()).onConditionStatusChanged(PostLoginCondition.PostLoginConditionType.PERMISSION_PRIMING,
        PostLoginCondition.PostLoginConditionStatus.HANDLED);
    }
  }
}
