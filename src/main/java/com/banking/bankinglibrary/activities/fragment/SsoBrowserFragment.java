package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.MoreOptionsActivity;
import com.banking.bankinglibrary.activities.SSOErrorActivity;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.components.TouchInterceptorRelativeLayout;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.MeltaTecConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.WebViewConfiguration;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.JSON.navigation.item.SSOItem;
import com.banking.bankinglibrary.model.beans.WebViewResourceIgnorableErrors;
import com.banking.bankinglibrary.model.datacontainer.ColorContainer;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.webinterface.EntrustCardProvisioningJSInterface;
import com.banking.bankinglibrary.webinterface.FeatureNavigationInterface;
import com.banking.bankinglibrary.webinterface.PopIOWebInterface;
import com.banking.bankinglibrary.webinterface.PushDestinationBridge;
import com.banking.bankinglibrary.webinterface.VisaProvisioningBridge;
import com.banking.bankinglibrary.webinterface.WebMessageHandler;
import com.di.mobilesdk.exceptions.AppPropertyException;
import com.financialtown.ft_sdk.FTActivityRequestCode;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;

import app.support.AccountsLauncher;
import app.support.AlertDialogUtils;
import app.support.ContextUtils;
import app.support.KeyboardVisibilityListener;
import app.support.PermissionHelper;
import app.theme.BrandingColors;
import app.data.AppSession;
import app.navigation2.Navigator;
import app.bridge.ConfigReader;
import app.pushprovisioning.IssueDirectPushInterface;
import app.storage.StorageHelper;
import app.webview.security.SsoWhitelistHelper;
import app.paymentsdk.SdkCallback;
import app.paymentsdk.SdkResultListener;
import tracking.AnalyticsTracker;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows SSO web pages in a WebView.
 */
public class SsoBrowserFragment extends BaseInjectableFragment implements TouchInterceptorRelativeLayout.TouchInterceptListener {

    /**
     * Request code of the chooser started by startChooserIntent; onActivityResult consumes a
     * result with this code only while filePathCallback is pending, and passes every other result
     * to super.
     */
    private static final int INPUT_FILE_REQUEST_CODE = 1;

    /**
     * Looked up in initWebView, so it stays null until onActivityCreated has run;
     * onSaveInstanceState, onActivityResult and the navigation listeners all use it.
     */
    public WebView webView;

    /**
     * These three buttons are looked up only when showToolbar is true and stay null otherwise,
     * which is why updateNavIcons and updateNavButtons test showToolbar before touching them.
     */
    public ImageView backButton;
    public ImageView forwardButton;
    public ImageView refreshButton;

    /**
     * Start URL of the SSO session; getSsoContextUrl matches configuration keys against it, the
     * cma success branch rebuilds a link from it, and onSaveInstanceState keeps it across
     * recreation.
     */
    public String ssoRequestUrl;

    /**
     * Headers sent with the first load only; stored as a Serializable in the saved state and
     * restored by restoreState9.
     */
    public HashMap<String, String> ssoRequestHeaders;

    /**
     * Pending WebView file-chooser callback; it must be answered once per request, so
     * onShowFileChooser answers any earlier one with null before replacing it and onActivityResult
     * answers and clears it.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Holds a "file:" path to the temporary photo; onActivityResult uses it as the result when the
     * camera returns no data and deletes the file when the chooser is cancelled.
     */
    public String cameraImagePath;
    public RelativeLayout actionBarLayout;
    /**
     * The install-browser prompt; its dismiss callback resets this to null, and onIntercept
     * dismisses it on the first touch.
     */
    public Snackbar snackbar;

    // Phone number taken from a tel: link of the page
    public String phoneNumber;
    /**
     * Passed to AccountsLauncher when the user leaves after an SSL error.
     */
    public Navigator errorHandler;
    /**
     * Both are written on the OkHttp callback thread in onResponse and read later on the main
     * thread by saveToDownloads and openDownloadedFile.
     */
    public String downloadFileName;
    public String downloadMimeType;
    /**
     * Set only when the EntrustCardMgmt SDK is registered; it sees every activity result before
     * any other handler.
     */
    public EntrustCardProvisioningJSInterface entrustInterface;
    public View actionBar;
    public Toolbar toolbar;
    public TextView toolbarTitle;
    public View transactionSearchView;
    public ImageView logoutIcon;
    public PopIOWebInterface popIoInterface;
    /**
     * One-shot filter for a load error that a started PDF download is expected to cause;
     * onReceivedError drops it after the first match, and it is saved as a Parcelable.
     */
    public WebViewResourceIgnorableErrors ignorableErrors;
    /**
     * The value "more_screen" makes the SSL error dialog return to the more-options screen instead
     * of the accounts screen.
     */
    public String launchScreen = "";
    /**
     * Created for the CommHub SDK and disposed in onDestroy.
     */
    public PushDestinationBridge commHubInterface;

    /**
     * Read from the arguments in onCreateView; it selects the argument-based load path in
     * restoreState9 and lets the arguments override launchScreen in initWebView.
     */
    public boolean isExternalBrokerUrl = false;
    public boolean showToolbar = true;
    /**
     * Set when the Ciphertext bridge is registered; from then on every activity result runs the
     * page's addToWalletComplete() script.
     */
    public boolean issueDirectPush = false;

    /**
     * Takes everything after the first '/', so "application/pdf" gives ".pdf" and an empty or null
     * type gives ".pdf"; a type with no slash is kept whole, as indexOf returns -1 and the
     * substring starts at 0, so "text" gives ".text".
     */
    public static String getFileExtension(String mimeType) {
        String extension = TextUtils.isEmpty(mimeType) ? "pdf" : mimeType.substring(mimeType.indexOf("/") + 1);
        return String.format(".%s", extension);
    }

    /**
     * Handed to SsoWhitelistHelper for the whitelisted-domain SDK; each result it receives is
     * forwarded to handleSdkResult.
     */
    public final SdkResultListener sdkCallback = result -> handleSdkResult(result);

    /**
     * Hides the bottom navigation bar while the soft keyboard is up so the page keeps the space.
     */
    public final KeyboardVisibilityListener.Listener keyboardListener = new KeyboardVisibilityListener.Listener() {

        @Override
        public void onHidden() {
            // The bar comes back only if it was meant to be shown, so a toolbar hidden by
            // configuration stays hidden.
            if (showToolbar) {
                actionBarLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onShown(int height) {
            actionBarLayout.setVisibility(View.GONE);
        }
    };

    /**
     * Keeps the server's base name but replaces its extension with one derived from the MIME type
     * and inserts a timestamp so repeated downloads don't collide: 'attachment;
     * filename="report.pdf"' with "application/pdf" and 1000 gives "report_1000.pdf", and
     * "data.csv" with "text/csv" gives "data_1000.csv".
     */
    public static String buildDownloadFileName(final String contentDisposition, final String mimeType,
                                               final long currentTimeMillis) {
        String downloadFileName = "";

        if (!TextUtils.isEmpty(contentDisposition)) {
            int index = contentDisposition.indexOf("filename=");
            // The test is index > 0, so a header beginning with "filename=" takes the
            // timestamp-only fallback below.
            if (index > 0) {
                String fileName = contentDisposition
                        .substring(index + "filename=".length())
                        .replaceAll("\"", "");

                String extension = getFileExtension(mimeType);
                int dotIndex = fileName.lastIndexOf('.');
                // dotIndex > 0 keeps a name that starts with its only dot, such as ".hidden",
                // whole instead of emptying it.
                String nameWithoutExtension = dotIndex > 0 ? fileName.substring(0, dotIndex) : fileName;
                downloadFileName = nameWithoutExtension + "_" + currentTimeMillis + extension;
            }
        }

        if (TextUtils.isEmpty(downloadFileName)) {
            // Fallback when the header is missing or has no filename: 1000 with "application/pdf"
            // gives "1000.pdf".
            downloadFileName = currentTimeMillis + getFileExtension(mimeType);
        }
        return Utils.encodeFilename(downloadFileName);
    }

    @Override
    public int getDefaultResultCode() {
        return 13;
    }

    /**
     * Case-insensitive substring test of a configuration key against the start URL; Locale.ROOT
     * keeps the lowercasing the same on every device locale. Returns false while ssoRequestUrl is
     * null.
     */
    private boolean matchesSsoContext(String ctx) {
        return ssoRequestUrl != null &&
                ssoRequestUrl.toLowerCase(Locale.ROOT).contains(ctx.toLowerCase(Locale.ROOT));
    }

    private void loadUrlWithHeaders(String url, Map headers) {
        webView.loadUrl(url, headers);
    }

    public static void handleSdkResult(SdkCallback sdkCallback) {
        throw null;
    }

    /**
     * Records the logout analytics event, then asks the host controller to dismiss its fragments;
     * hosts that are not an IFSActivityController get only the event.
     */
    private void onLogoutClicked(View v) {
        AnalyticsTracker.trackEvent(IfsAppEvent.LOGOUT_FROM_ACTIONBAR);
        FragmentActivity activity = getActivity();
        if (activity instanceof IFSActivityController) {
            ((IFSActivityController) activity).dismissFragments();
        }
    }

    private void onBackClicked(View v) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * Both links are built from string resources formatted with the browser's package name; the
     * second, web link is the fallback when no app handles the first.
     */
    private void openChromeInstallPage(View v) {
        try {
            startActivity(
                    new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(Utils.getFormattedString(R.string.google_market_place_url, "com.android.chrome"))));
        } catch (ActivityNotFoundException exception) {
            // if the market place was not available, go to the web store.
            startActivity(
                    new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(Utils.getFormattedString(R.string.google_play_store_external_app_link, "com.android.chrome"))));
        }
    }

    /**
     * Works once per attachment: the listener removes itself on the first touch, dismisses the
     * prompt, and returns false so the touch still reaches the page.
     */
    @Override
    public boolean onIntercept(MotionEvent ev) {
        TouchInterceptorRelativeLayout rl = (TouchInterceptorRelativeLayout) fragmentView;
        rl.setListener(null);
        if (snackbar != null && snackbar.isShown())
            snackbar.dismiss();
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout root must be a TouchInterceptorRelativeLayout; registering here lets the
        // first touch dismiss the install prompt.
        requestDialog(0);
        ((TouchInterceptorRelativeLayout) fragmentView).setListener(this);
        actionBarLayout = (RelativeLayout) findViewFromAny(R.id.sso_browser_action_bar);
        if (actionBarLayout != null && getAppContext() != null)
            actionBarLayout.setBackgroundColor(BrandingColors.getActionBarColor());
        Intent intent = getHostIntent();
        // The extra is removed after reading so the prompt is not shown again when the fragment is
        // recreated from the same host intent.
        if (intent != null && intent.getBooleanExtra("KEY_SSO_SHOW_CHROME_ALERT", false)) {
            intent.removeExtra("KEY_SSO_SHOW_CHROME_ALERT");
            showChromeAlert();
        }
        // initWebView must come before restoreState9, which restores or loads into the configured
        // WebView.
        initWebView();
        restoreState9(savedInstanceState);
    }

    /**
     * Results fan out: the Entrust bridge sees every result, the direct-push script runs for any
     * request code, PopIO gets only its terms result, and then the result is either the file
     * chooser's or goes to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (entrustInterface != null) {
            entrustInterface.handleActivityResult(requestCode, resultCode, data);
        }

        if (issueDirectPush) {
            webView.evaluateJavascript("addToWalletComplete();", null);
        }

        if (popIoInterface != null && requestCode == FTActivityRequestCode.TERMS.getValue()) {
            popIoInterface.handlePopIOResult(resultCode);
        }

        // With RESULT_OK and no data the camera wrote its image to the EXTRA_OUTPUT file, so the
        // saved camera path is returned; with data, the picked content URI is returned; on cancel
        // the temp photo is deleted and null is returned.
        if (requestCode == INPUT_FILE_REQUEST_CODE && filePathCallback != null) {
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                if (data == null || data.getDataString() == null) {
                    if (cameraImagePath != null)
                        results = new Uri[]{Uri.parse(cameraImagePath)};
                } else {
                    String dataString = data.getDataString();
                    results = dataString != null ? new Uri[]{Uri.parse(dataString)} : null;
                }
            } else {
                // Cleaning file from cache if operation was canceled
                if (cameraImagePath != null) {
                    File file = new File(Uri.parse(cameraImagePath).getPath());
                    if (file.exists()) {
                        try {
                            file.delete();
                        } catch (SecurityException e) {
                            // Not allowed to delete file. No action required
                        }
                    }
                }
            }
            // Answering and then clearing the callback lets the WebView open another chooser
            // later; an unanswered callback blocks further file inputs.
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both orientations reload the bar height from the dimension resource, so
        // orientation-specific values apply without recreating the view.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
            case Configuration.ORIENTATION_PORTRAIT: {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) actionBarLayout.getLayoutParams();
                params.height = (int) requireContext().getResources().getDimension(R.dimen.sso_browser_action_bar_height);
                actionBarLayout.setLayoutParams(params);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An explicit KEY_SSO_HIDE_TOOLBAR argument wins; otherwise the choice comes from the
        // navigation item named by the host intent.
        if (getArguments() != null && getArguments().containsKey("KEY_SSO_HIDE_TOOLBAR")) {
            showToolbar = !getArguments().getBoolean("KEY_SSO_HIDE_TOOLBAR");
        } else {
            showToolbar = shouldShowToolbar(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflateWithFactory(inflater).inflate(R.layout.sso_browser_layout, container, false);
        AppBarLayout appBarLayout = (AppBarLayout) findViewFromAny(R.id.sso_browser_toolbar);
        // The toolbar's children are searched inside the AppBarLayout rather than the whole
        // fragment view.
        toolbar = appBarLayout.findViewById(R.id.account_history_toolbar);
        toolbarTitle = appBarLayout.findViewById(R.id.toolbar_title);
        transactionSearchView = appBarLayout.findViewById(R.id.transaction_search_view);
        logoutIcon = appBarLayout.findViewById(R.id.logout_icon);
        actionBar = findViewFromAny(R.id.sso_browser_action_bar);
        // A missing argument or false leaves the default false.
        if (getArguments() != null && getArguments().getBoolean("IS_EXTERNAL_BROKER_URL", false)) {
            isExternalBrokerUrl = true;
        }
        return fragmentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleaning cache directory
        File[] list = getCacheDirectory().listFiles();
        if (list != null) {
            for (File f : list) {
                f.delete();
            }
        }
        if (commHubInterface != null) {
            commHubInterface.dispose();
        }
        if (popIoInterface != null) {
            popIoInterface.unregisterReceivers();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grants) {
        // Code 5 is the CALL_PHONE request from dialPhoneNumber; the number was stored by the tel
        // link handler before the request was made.
        if (requestCode == 5) {
            //Setting the request in progress flag to false
            PermissionHelper.setRequestPending(false);
            //If permissions are granted call the number
            if (PermissionHelper.isGranted(grants)) {
                Utils.callPhone(phoneNumber);
            } else {
                PermissionHelper.showPermissionDeniedDialog(getActivity(),
                        R.string.phonecall_permission_explanation_title,
                        R.string.error_phonecall_permission_denied);
            }
        } else if (requestCode == 1001 && filePathCallback != null) {
            if (PermissionHelper.isGranted(grants)) {
                openFileChooser();
            } else {
                startChooserIntent(new Intent[0]);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // WebView history is saved together with the start URL, headers and error filter so
        // restoreState9 can rebuild the session.
        webView.saveState(outState);
        outState.putString("KEY_SSO_REQUEST_URL", ssoRequestUrl);
        outState.putSerializable("KEY_SSO_REQUEST_HEADER", ssoRequestHeaders);
        outState.putParcelable("KEY_WEBVIEW_RESOURCE_IGNORABLE_ERRORS", ignorableErrors);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // In single-pane layouts this fragment shows its own toolbar with up arrow, title and
        // logout icon; otherwise the toolbar is hidden.
        if (isSinglePane()) {
            toolbar.setNavigationIcon(R.drawable.up_indicator);
            toolbar.setBackgroundColor(BrandingColors.getActionBarColor());
            toolbarTitle.setText(R.string.Account_DetailScreen_Title);
            toolbarTitle.setTextColor(BrandingColors.getActionBarTextColor());
            toolbarTitle.setVisibility(View.VISIBLE);
            transactionSearchView.setVisibility(View.GONE);

            logoutIcon.setColorFilter(BrandingColors.getActionBarTextColor());
            logoutIcon.setOnClickListener(v -> {
                onLogoutClicked(v);
            });
            toolbar.setNavigationOnClickListener(v -> onBackClicked(v));
        } else {
            toolbar.setVisibility(View.GONE);
        }
    }

    /**
     * Returns Cache Directory
     */
    public final File getCacheDirectory() {
        // External cache is used only when external storage is both available and writable, else
        // the internal cache; onDestroy clears whichever this returns.
        return (StorageHelper.isExternalStorageAvailable() && StorageHelper.isExternalStorageWritable()) ?
                Utils.getAppContext().getExternalCacheDir() : Utils.getAppContext().getCacheDir();
    }

    @Nullable
    public final Item findNavigationItem(String ssoId) {
        Item navigationItem = null;

        if (ssoId != null) {
            navigationItem = NavigationManager.INSTANCE.findItemById(ssoId);

            if (navigationItem == null) {
                navigationItem = NavigationManager.INSTANCE.getItemById(ssoId);
            }
            if (navigationItem == null) {
                navigationItem = NavigationManager.INSTANCE.findItemForNavigation(ssoId);
            }
        }
        return navigationItem;
    }

    /**
     * Inserts a pending Downloads row so the file stays hidden from other apps while being
     * written, writes the bytes, then opens it; a failed insert or write shows an error alert and
     * skips opening.
     */
    public final void saveToDownloads(byte[] byteArray) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ContentValues values = new ContentValues();
            // Name and type come from the fields set in onResponse, which runs before this on the
            // UI thread.
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, downloadFileName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, downloadMimeType);
            values.put(MediaStore.Downloads.IS_PENDING, true);

            Uri collection = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
            Uri uri = activity.getContentResolver().insert(collection, values);

            boolean saved = false;
            if (uri != null) {
                Toast.makeText(context, Utils.getStringOrNull(R.string.save_file_to_downloads), Toast.LENGTH_SHORT).show();
                saved = writeStreamToUri(byteArray, uri, activity, values);
            }
            if (!saved) {
                AlertDialogUtils.showAlert(
                        getActivity(),
                        R.string.AlertTitle_Sorry, R.string.AlertMessage_BackendServerError, null);
                return;
            }
            openDownloadedFile(uri, activity);
        }
    }

    /**
     * Offers the camera as an extra choice next to the gallery picker when a camera app resolves
     * and a temp file can be created; otherwise only the gallery is offered. Returns true in every
     * case.
     */
    public boolean openFileChooser() {

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            File photoFile = null;
            try {
                // creating image cache file path to be stored in global variable
                // to be used when activity result comes back
                photoFile = Utils.createImageTempFile();
                cameraIntent.putExtra("PhotoPath", cameraImagePath);
            } catch (IOException ex) {
                // Error occurred while creating the file
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The path is remembered for onActivityResult, which returns it when the camera
                // delivers no data.
                cameraImagePath = "file:" + photoFile.getAbsolutePath();
                // The camera writes its full-size image to this FileProvider URI instead of
                // returning a thumbnail in the result intent.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(getAppContext(), "com.ifs.banking.fiid1382.provider", photoFile));
            } else {
                cameraIntent = null;
            }
        }

        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        Intent[] intentArray = cameraIntent != null ? new Intent[]{cameraIntent} : new Intent[0];

        startChooserIntent(intentArray);
        return true;
    }

    /**
     * Downloads outside the WebView but sends its cookies for the URL, so the server sees the same
     * session; a missing cookie becomes an empty header value. The call is enqueued, so the
     * callbacks run on an OkHttp worker thread.
     */
    public void downloadFromUrl(final String url) throws IOException {
        final OkHttpClient client = new OkHttpClient();

        CookieManager cookieManager = CookieManager.getInstance();
        String cookie = cookieManager.getCookie(url);
        if (TextUtils.isEmpty(cookie)) {
            cookie = "";
        }

        final Request request = new Request.Builder()
                .url(url)
                .addHeader("Cookie", cookie)
                .build();

        final Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                if (getActivity() != null) {
                    // UI work is posted to the main thread and skipped once the fragment has no
                    // activity.
                    getActivity().runOnUiThread(() -> showDownloadError());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Name and type are derived before the success check, so they are updated even
                // when the response fails.
                downloadMimeType = normalizeMimeType(response.header("Content-Type"));
                String downloadContentDisposition = response.header("Content-Disposition");
                downloadFileName = buildDownloadFileName(downloadContentDisposition, downloadMimeType, System.currentTimeMillis());

                if (!response.isSuccessful()) {
                    response.close();
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> showDownloadError());
                    }
                    return;
                }

                if (getActivity() != null && response.body() != null) {
                    // The whole body is read into memory on the worker thread; only the save runs
                    // on the UI thread.
                    byte[] byteArray = response.body().bytes();
                    getActivity().runOnUiThread(() -> saveDownloadedBytes(byteArray));
                } else {
                    response.close();
                }
            }

            private void showDownloadError() {
                AlertDialogUtils.showAlert(
                        getActivity(),
                        R.string.AlertTitle_Sorry, R.string.AlertMessage_BackendServerError, null);
            }

            private void saveDownloadedBytes(byte[] byteArray) {
                saveToDownloads(byteArray);
            }
        });
    }

    /**
     * Builds a chooser over an image-only gallery picker; the given intents, for example the
     * camera, appear next to it, and the result returns under INPUT_FILE_REQUEST_CODE.
     */
    public void startChooserIntent(Intent[] additionalIntents) {
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);

        chooserIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.file_picker_dialog_title));
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, additionalIntents);

        startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);
    }

    /**
     * Any type containing "application/pdf", such as "Application/PDF; charset=binary", collapses
     * to the bare value; other types, empty and null come back unchanged.
     */
    public final String normalizeMimeType(String contentType) {
        if (TextUtils.isEmpty(contentType)) {
            return contentType;
        }
        if (contentType.toLowerCase().contains("application/pdf")) {
            return "application/pdf";
        }

        return contentType;
    }

    /**
     * Returns the value mapped to the first configuration key contained in the start URL,
     * case-insensitively; for a URL containing "BillPay", a key "billpay" matches. findFirst keeps
     * the key set's order even on a parallel stream. Null when the configuration has no context
     * map.
     */
    public String getSsoContextUrl() {
        final MeltaTecConfiguration config = ConfigReader.readConfig(MeltaTecConfiguration.class);
        if (config.getSsoContext() != null) {
            return config
                    .getSsoContext()
                    .get(config.getSsoContext().keySet()
                            .parallelStream().filter(this::matchesSsoContext)
                            .findFirst().orElse(null));
        }

        return null;
    }

    public final void initWebView() {
        View view = findViewFromAny(R.id.sso_parent);
        webView = (WebView) findViewFromAny(R.id.sso_browser);

        // With the toolbar on, the back, forward and reload buttons are wired; with it off, the
        // whole action bar is hidden.
        if (showToolbar) {
            backButton = (ImageView) findViewFromAny(R.id.sso_browser_back);
            forwardButton = (ImageView) findViewFromAny(R.id.sso_browser_forward);
            refreshButton = (ImageView) findViewFromAny(R.id.sso_browser_refresh);

            backButton.setOnClickListener(new BackClickListener());
            forwardButton.setOnClickListener(new ForwardClickListener());
            refreshButton.setOnClickListener(new ReloadClickListener());
        } else {
            actionBar.setVisibility(View.GONE);
        }

        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);

        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);

        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // Multiple windows are enabled only when the navigation item allows secondary popups,
        // which is what makes the page call onCreateWindow.
        if (isSecondaryPopupEnabled()) {
            webSettings.setSupportMultipleWindows(true);
        }

        webView.setWebViewClient(new SsoWebViewClient());
        webView.setWebChromeClient(new SsoWebChromeClient());
        webView.setDownloadListener(new SsoDownloadListener());

        if (Utils.isWave2ClientEnabled()) {
            webView.getSettings().setGeolocationEnabled(true);
        }

        updateNavIcons();
        updateNavButtons();
        if (view != null) {
            new KeyboardVisibilityListener(view).addListener(keyboardListener);
        }

        Intent intent = getHostIntent();
        if (intent != null && intent.hasExtra("key_launch_screen")) {
            launchScreen = intent.getStringExtra("key_launch_screen");
        }

        // For external broker URLs the launch screen from the arguments replaces the one from the
        // host intent, even when the argument is missing and null results.
        if (isExternalBrokerUrl) {
            Bundle args = getArguments();
            if (args != null) {
                launchScreen = args.getString("key_launch_screen");
            }
        }

        //Binds the feature navigation interface to the JavaScript object NCRAndroidApp
        webView.addJavascriptInterface(new FeatureNavigationInterface((IFSActivityController) getActivity(), webView), "NCRAndroidApp");
        // SDK-specific bridges are added between the two fixed bridges; they depend on the
        // navigation item named by the host intent.
        registerJsInterfaces(intent);
        //Binds the handler used for refreshing accounts to the JavaScript object refreshAccountsMessageHandler
        webView.addJavascriptInterface(new WebMessageHandler(), "refreshAccountsMessageHandler");
    }

    /**
     * Looks up the navigation item by KEY_SSO_ID with findItemById only, then adds one bridge per
     * SDK id listed on it when that feature is enabled; CommHub has no feature flag, unknown ids
     * are ignored, and a null intent or SDK list adds nothing.
     */
    public final void registerJsInterfaces(@Nullable Intent intent) {
        if (intent == null) {
            return;
        }

        String ssoId = intent.getStringExtra("KEY_SSO_ID");
        Item navItem = NavigationManager.INSTANCE.findItemById(ssoId != null ? ssoId : "");
        if (navItem instanceof SSOItem) {
            List<SSOItem.NavigationLinkSDK> sdks = ((SSOItem) navItem).getSdks();
            if (sdks == null) {
                return;
            }

            for (SSOItem.NavigationLinkSDK sdk : sdks) {
                switch (sdk.getId()) {
                    case "PopIO": {
                        if (Utils.isPopioEnabled()) {
                            popIoInterface = new PopIOWebInterface(this, webView);
                            webView.addJavascriptInterface(popIoInterface, "Android");
                        }
                        break;
                    }
                    case "EntrustCardMgmt": {
                        if (Utils.isEntrustProvisionEnabled()) {
                            entrustInterface = new EntrustCardProvisioningJSInterface(this, webView);
                            webView.addJavascriptInterface(entrustInterface, "Android");
                        }
                        break;
                    }
                    case "VisaProvision": {
                        if (Utils.isVisaProvisionEnabled()) {
                            webView.addJavascriptInterface(
                                new VisaProvisioningBridge(this, webView, getAppContext()),
                                "Android");
                        }
                        break;
                    }
                    case "CommHub": {
                        commHubInterface = new PushDestinationBridge(requireContext(), webView);
                        webView.addJavascriptInterface(commHubInterface, "Android");
                        break;
                    }
                    case "Ciphertext": {
                        if (Utils.isCiphertextEnabled()) {
                            // Marking direct push here makes onActivityResult notify the page
                            // after each activity result.
                            issueDirectPush = true;
                            webView.addJavascriptInterface(new IssueDirectPushInterface(getContext()), "IssueDirectPushJs");
                        }
                        break;
                    }
                    case "FISDigitalPayments": {
                        // The domain list is copied to an array and applied only when it is
                        // non-empty and the fragment still has an activity.
                        if (!sdk.getWhitelistDomains().isEmpty()) {
                            final String[] domains = new String[sdk.getWhitelistDomains().size()];
                            String[] whitelistDomains = sdk.getWhitelistDomains().toArray(domains);

                            if (getActivity() != null) {
                                SsoWhitelistHelper.applyWhitelist(getActivity(), webView, whitelistDomains, sdkCallback);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Read again on every call from the navigation item named by the host intent; false when there
     * is no SSO id or the item is not an SSOItem.
     */
    public final boolean isSecondaryPopupEnabled() {
        Intent intent = getHostIntent();
        String ssoId = intent.getStringExtra("KEY_SSO_ID");

        if (ssoId != null) {
            Item navItem = findNavigationItem(ssoId);
            if (navItem instanceof SSOItem)
                return ((SSOItem) navItem).getSecondaryPopupEnabled();
        }

        return false;
    }

    /**
     * Picks the first source that applies: saved state, then the arguments for external broker
     * URLs, then the host intent; cookies are accepted first so the SSO response can set its
     * session.
     */
    public final void restoreState9(Bundle savedInstanceState) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
            ssoRequestUrl = savedInstanceState.getString("KEY_SSO_REQUEST_URL");
            ssoRequestHeaders = (HashMap) savedInstanceState.getSerializable("KEY_SSO_REQUEST_HEADER");
            ignorableErrors = savedInstanceState.getParcelable("KEY_WEBVIEW_RESOURCE_IGNORABLE_ERRORS");

            // The start URL is reloaded only when restoring the WebView produced no page.
            if (webView.getUrl() == null) {
                loadSsoUrl(ssoRequestUrl, ssoRequestHeaders);
            }
        } else if (isExternalBrokerUrl) {
            Bundle args = getArguments();
            if (args != null) {
                ssoRequestUrl = args.getString("KEY_SSO_REQUEST_URL");
                try {
                    // Headers for external broker URLs are built fresh rather than read from
                    // extras; any failure while building or loading shows the generic server error
                    // alert.
                    HashMap ssoHeaders = Utils.buildSsoHeaders(true);
                    ssoRequestHeaders = ssoHeaders;
                    loadSsoUrl(ssoRequestUrl, ssoHeaders);
                } catch (AppPropertyException e) {
                    AlertDialogUtils.showAlert(getActivity(),
                            R.string.AlertTitle_Sorry, R.string.AlertMessage_BackendServerError, null);
                } catch (Exception e) {
                    AlertDialogUtils.showAlert(getActivity(),
                            R.string.AlertTitle_Sorry, R.string.AlertMessage_BackendServerError, null);
                }
            }
        } else {
            Intent intent = getHostIntent();
            if (intent != null && intent.hasExtra("KEY_SSO_REQUEST_URL")) {
                ssoRequestUrl = intent.getStringExtra("KEY_SSO_REQUEST_URL");
                HashMap ssoHeaders = (HashMap) intent.getSerializableExtra("KEY_SSO_REQUEST_HEADER");
                ssoRequestHeaders = ssoHeaders;
                // Adds the supported locale's language under the accept-language header name taken
                // from resources; with no header map from the intent the URL loads without
                // headers.
                if (ssoHeaders != null) {
                    ssoRequestHeaders.put(Utils.getStringOrNull(R.string.accept_language), Utils.getSupportedLocale().getLanguage());
                }
                loadSsoUrl(ssoRequestUrl, ssoRequestHeaders);
            }
        }
    }

    /**
     * When the configuration maps the URL to a context, loading is deferred into the callback of
     * checkMeltaTecPolicy; otherwise it starts at once.
     */
    public final void loadSsoUrl(String url, Map<String, String> headers) {
        String ctx = getSsoContextUrl();

        if (ctx != null) {
            checkMeltaTecPolicy(ctx, () -> {
                loadUrlWithHeaders(url, headers);
            });
        } else {
            loadUrlWithHeaders(url, headers);
        }
    }

    public final void openDownloadedFile(Uri uri, Activity context) {
        Intent openIntent = new Intent(Intent.ACTION_VIEW);
        // NO_HISTORY keeps the viewer off the back stack, and the read grant lets the viewer open
        // the MediaStore URI.
        openIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        openIntent.setDataAndType(uri, this.downloadMimeType);

        if (openIntent.resolveActivity(context.getPackageManager()) != null) {
            startActivity(openIntent);
        } else {
            Toast.makeText(this.context, Utils.getStringOrNull(R.string.supported_applications_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the bytes in 1024-byte chunks; on an IOException the pending row is deleted so no
     * half-written entry remains, and false is returned.
     */
    public final boolean writeStreamToUri(byte[] byteArray, Uri uri, Activity context, ContentValues values) {
        boolean result = false;

        if (uri != null) {
            try (OutputStream outputStream = context.getContentResolver().openOutputStream(uri)) {
                InputStream inputStream = new ByteArrayInputStream(byteArray);

                byte[] buffer = new byte[1024];
                int bytesRead;

                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }

                // The stream is closed before the row is published so the bytes are complete when
                // IS_PENDING is cleared.
                outputStream.close();

                values.put(MediaStore.Downloads.IS_PENDING, false);
                context.getContentResolver().update(uri, values, null, null);
                result = true;

            } catch (IOException e) {
                context.getContentResolver().delete(uri, null, null);
            }
        }

        return result;
    }

    /**
     * Picks the light or dark icon set from ColorContainer so the icons contrast with the branded
     * bar.
     */
    public final void updateNavIcons() {
        if (showToolbar) {
            ColorContainer colorContainer = ColorContainer.getInstance();

            if (colorContainer.assetIsLight()) {
                backButton.setImageResource(R.drawable.sso_navigation_light_back);
                forwardButton.setImageResource(R.drawable.sso_navigation_light_forward);
                refreshButton.setImageResource(R.drawable.sso_navigation_light_refresh);
            } else {
                backButton.setImageResource(R.drawable.sso_navigation_dark_back);
                forwardButton.setImageResource(R.drawable.sso_navigation_dark_forward);
                refreshButton.setImageResource(R.drawable.sso_navigation_dark_refresh);
            }
        }
    }

    /**
     * An AccountDetailActivity host decides for itself; any other host relies on the
     * IS_SINGLE_PANE_KEY argument, defaulting to false.
     */
    public final boolean isSinglePane() {
        boolean isNormal = true;
        FragmentActivity activity = getActivity();
        if (activity instanceof AccountDetailActivity) {
            isNormal = ((AccountDetailActivity) activity).isSinglePane();
        } else {
            Bundle args = getArguments();
            isNormal = args != null ? args.getBoolean("IS_SINGLE_PANE_KEY", false) : false;
        }
        return isNormal;
    }

    public final void showChromeAlert() {
        View view = getView();
        if (view != null) {
            snackbar = Snackbar.make(view,
                    R.string.alert_install_chrome, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.action_install_chrome,
                            v -> openChromeInstallPage(v));
            // Clearing the field on dismissal stops onIntercept from dismissing a stale snackbar.
            snackbar.addCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    SsoBrowserFragment.this.snackbar = null;
                }
            });
            snackbar.show();
        }
    }

    /**
     * True when the host intent has no SSO id; false when the item is missing, is not an SSOItem,
     * or asks to hide the toolbar.
     */
    public final boolean shouldShowToolbar(Bundle savedInstanceState) {
        boolean showToolbar = true;

        Intent intent = getHostIntent();
        String ssoId = intent.getStringExtra("KEY_SSO_ID");

        if (ssoId != null) {
            Item navItem = findNavigationItem(ssoId);
            boolean hideToolbar = navItem instanceof SSOItem ? ((SSOItem) navItem).getHideToolbar() : true;

            if (navItem == null || hideToolbar) {
                showToolbar = false;
            }
        }

        return showToolbar;
    }

    public final void updateNavButtons() {
        if (showToolbar) {
            boolean canGoBack = webView.canGoBack();
            boolean canGoForward = webView.canGoForward();
            // Both buttons are disabled first and re-enabled from the WebView history; this runs
            // after each page finish and each navigation click.
            backButton.setEnabled(false);
            forwardButton.setEnabled(false);
            if (canGoBack) {
                backButton.setEnabled(true);
            }
            if (canGoForward) {
                forwardButton.setEnabled(true);
            }
        }
    }

    /**
     * An empty number is ignored. When the call permission is needed and no request is pending,
     * the permission is requested with code 5 and the call is made in onRequestPermissionsResult;
     * otherwise the number is dialled right away and the call event recorded.
     */
    public final void dialPhoneNumber(String phoneNumber) {

        if (!TextUtils.isEmpty(phoneNumber)) {
            //Checking if permissions are granted to initiate a call conversation
            if (!PermissionHelper.isRequestPending() && PermissionHelper.needsPermission(getActivity(), Manifest.permission.CALL_PHONE)) {
                PermissionHelper.requestPermission(this,
                        Manifest.permission.CALL_PHONE, 5);
            } else {
                Utils.callPhone(phoneNumber);
                AnalyticsTracker.trackEvent(IfsAppEvent.CALL);
            }
        }
    }

    public final class ReloadClickListener implements View.OnClickListener {
        public ReloadClickListener() {
        }

        @Override
        public void onClick(View v) {
            webView.reload();
        }
    }

    public final class ForwardClickListener implements View.OnClickListener {
        public ForwardClickListener() {
        }

        @Override
        public void onClick(View v) {
            if (webView.canGoForward()) {
                webView.goForward();
            }
            // The buttons are refreshed right away even though navigation is asynchronous;
            // onPageFinished refreshes them again once the page loads.
            updateNavButtons();
        }
    }

    public final class BackClickListener implements View.OnClickListener {
        public BackClickListener() {
        }

        @Override
        public void onClick(View v) {
            if (webView.canGoBack()) {
                webView.goBack();
            }
            updateNavButtons();
        }
    }

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    public class SsoWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            showDialogWithCaller(LOADING_DIALOG_ID);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Flushing writes cookies set by the page to storage so the SSO session survives the
            // process.
            CookieManager.getInstance().flush();
            updateNavButtons();
            removeDialog2(LOADING_DIALOG_ID);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // On acknowledgement the user leaves the SSO page: launchScreen "more_screen" goes to
            // the more-options screen and finishes the host, anything else goes to accounts
            // through AccountsLauncher.
            DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    if ("more_screen".equals(launchScreen)) {
                        Intent intent = new Intent(context, MoreOptionsActivity.class);
                        startActivity(intent);
                        finishHost();
                    } else {
                        AccountsLauncher.openAccountsWithFlag(errorHandler, getActivity(), null, true);
                    }
                }
            };

            AlertDialogUtils.showAlert(
                    getActivity(),
                    R.string.AlertTitle_Sorry, R.string.AlertMessage_SSOCertError, positiveListener);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri url = request.getUrl();
            String uri = url.toString();

            final String _protocol = url.getScheme();
            final Activity activity = getActivity();
            if ("tel".equalsIgnoreCase(_protocol)) {
                // Stored in a field because a missing call permission defers dialling to
                // onRequestPermissionsResult.
                phoneNumber = url.getSchemeSpecificPart();
                if (ContextUtils.isTelephonyAvailable()) {
                    dialPhoneNumber(phoneNumber);
                } else if (activity != null) {
                    Toast.makeText(
                            activity,
                            Utils.getStringOrNull(R.string.AlertMessage_TelephoneNotPresent),
                            Toast.LENGTH_LONG).show();
                }
                return true;
            } else if ("mailto".equalsIgnoreCase(_protocol)) {
                if (activity != null) {
                    Utils.openMailTo(url.toString(), activity);
                }
                return true;
            } else if ("geo".equalsIgnoreCase(_protocol)) {
                if (activity != null)
                    Utils.openUri(url, activity);
                return true;
            } else if ("market".equalsIgnoreCase(_protocol) || _protocol.startsWith("cma")) {
                try {
                    Intent hostIntent = getHostIntent();
                    String ssoId = hostIntent != null ? hostIntent.getStringExtra("KEY_SSO_ID") : null;
                    Item navItem = NavigationManager.INSTANCE.findItemById(ssoId != null ? ssoId : "");

                    if (uri.startsWith("cma://?response=")) {
                        String authenticationStatus = uri.substring("cma://?response=".length());
                        if (authenticationStatus.startsWith("success")) {
                            String actionId = url.getQueryParameter("actionId");
                            String baseUrl = Utils.parseUri(ssoRequestUrl).toString();
                            Uri updatedUri = Uri.parse(baseUrl)
                                    .buildUpon()
                                    .appendQueryParameter("actionId", actionId)
                                    .build();

                            if (navItem != null && !TextUtils.isEmpty(navItem.fetchLabel())) {
                                NavigationManager.INSTANCE.openWebLink((IFSActivityController) activity, null, updatedUri.toString(), navItem.fetchLabel(), false);
                            }

                            finishHost();
                        } else if (authenticationStatus.startsWith("lockout")) {
                            showLoginAfterDelay("too_many_attempts");
                        } else if (authenticationStatus.startsWith("stopped")) {
                            showLoginAfterDelay("service_stopped");
                        } else if (authenticationStatus.startsWith("userHold")) {
                            showLoginAfterDelay("user_on_hold");
                        }

                        // Do not let the webview try to load the cma uri.
                        return true;
                    } else if (activity != null) {
                        // Other market and cma links go to whichever app handles them; with no
                        // activity the URL falls through to the WebView.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(url);
                        activity.startActivity(intent);
                        return true;
                    }
                } catch (Throwable throwable) {
                    // Any failure, including no app for the link, is swallowed and the URL is
                    // still kept out of the WebView.
                    return true;
                }
            }

            // false lets the WebView handle the URL
            return false;
        }

        // Waits for the MFA dialog duration from resources, then acts only if the user is still
        // logged in or in pre-login: builds the login intent with the reason as a boolean extra,
        // logs out if a session is active, and clears the session and restarts.
        public final void showLoginAfterDelay(String reason) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AppSession.getInstance().isLoggedIn() || BankingBaseFragment.isPreLogin()) { // only if still logged in...
                        timeoutIntent = new Intent(context, LoginActivity.class);
                        timeoutIntent.putExtra(reason, true);
                        if (BaseBankingFragment.isSessionActive()) {
                            logoutOrShowXSell(true, true);
                        }
                        clearSessionAndRestart();
                    }
                }
            }, Utils.getIntResource(R.integer.mfa_dialog_duration));
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // This callback also fires for subresources such as images and scripts, not only the
            // main page, so the branches below decide which failures close the page.
            int errCode = error.getErrorCode();
            // A matching failure is the one expected from a PDF download; the filter is cleared so
            // later failures are reported.
            if (ignorableErrors != null && request.getUrl() != null && ignorableErrors.matches(error.getErrorCode(), request.getUrl().toString())) {
                // reset as soon as the error matches
                ignorableErrors = null;
                return;
            }
            Intent intent = new Intent(context, SSOErrorActivity.class);
            // The error screen title comes from the host intent extras, then from the arguments,
            // and is empty when neither exists.
            if (null != getHostIntent() && null != getHostIntent().getExtras()) {
                intent.putExtra("KEY_SSO_WEBVIEW_TITLE", getHostIntent().getExtras().getString("KEY_SSO_WEBVIEW_TITLE"));
            } else if (getArguments() != null) {
                intent.putExtra("KEY_SSO_WEBVIEW_TITLE", getArguments().getString("KEY_SSO_WEBVIEW_TITLE"));
            } else {
                intent.putExtra("KEY_SSO_WEBVIEW_TITLE", "");
            }

            switch (errCode) {
                case WebViewClient.ERROR_TIMEOUT:
                case WebViewClient.ERROR_AUTHENTICATION:
                    // Timeouts and authentication failures show the error screen with a logout
                    // option.
                    intent.putExtra("KEY_SSO_LOGOUT_VISIBILITY", true);
                    break;
                case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
                    // Unsupported "cid" URLs are ignored; any other unsupported scheme falls to
                    // the error screen.
                    if ("cid".equalsIgnoreCase(request.getUrl().getScheme()))
                        return;
                    break;
                default:
                    // All other error codes close the page only when the WebView configuration
                    // enables the non-fatal error check.
                    if (!ConfigReader.readConfig(WebViewConfiguration.class).isNonFatalErrorsCheckEnabled())
                        return;
                    break;
            }

            startActivity(intent);
            finishHost();
        }
    }

    public final class SsoDownloadListener implements DownloadListener {
        public SsoDownloadListener() {
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimeType, long contentLength) {
            // An empty URL shows the generic error instead of starting a request.
            if (TextUtils.isEmpty(url)) {
                AlertDialogUtils.showAlert(getActivity(),
                        R.string.AlertTitle_Sorry, R.string.AlertMessage_BackendServerError, null);
                return;
            }

            // A PDF download makes the WebView report a failed load for the same URL, so that
            // error is marked as ignorable before the request starts.
            if ("application/pdf".equalsIgnoreCase(mimeType)) {
                ignorableErrors = new WebViewResourceIgnorableErrors(-1, url);
            }
            try {
                downloadFromUrl(url);
            } catch (IOException e) {
                AlertDialogUtils.showAlert(
                        getActivity(),
                        R.string.AlertTitle_Sorry, R.string.AlertMessage_BackendServerError, null);
            }
        }
    }

    public class SsoWebChromeClient extends WebChromeClient {
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // When popups are allowed, the new window gets its own WebView in a dialog; the window
            // is handed back through WebViewTransport so the page's window.open content loads
            // there.
            if (isSecondaryPopupEnabled()) { // check if config allows showing secondary popup
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);

                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.width = Utils.getDisplayWidthPixels();
                // Height leaves room for two action bar heights: a 1920-pixel display with a
                // 168-pixel action bar gives 1584.
                params.height = Utils.getDisplayHeightPixels() - Utils.getActionBarHeight() * 2;

                final Dialog secondaryPopup = new Dialog(requireActivity());
                secondaryPopup.setTitle("");

                secondaryPopup.setContentView(R.layout.secondary_popup_dialog);
                final WebView secondaryWebView = (WebView) secondaryPopup.findViewById(R.id.secondary_webview);
                // The popup shares this file's WebView client behaviour and enables JavaScript,
                // but none of the bridges or DOM storage of the main WebView.
                secondaryWebView.setWebViewClient(new SsoWebViewClient());
                secondaryWebView.getSettings().setJavaScriptEnabled(true);

                View closeButton = secondaryPopup.findViewById(R.id.close_button);
                closeButton.setOnClickListener(v -> closeSecondaryPopup(secondaryWebView, secondaryPopup, v));

                secondaryPopup.show();
                secondaryPopup.getWindow().setAttributes(params);

                secondaryWebView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onCloseWindow(WebView window) {
                        // A window.close() from the popup page destroys its WebView and dismisses
                        // the dialog, as the close button does.
                        secondaryWebView.destroy();
                        secondaryPopup.dismiss();
                    }
                });

                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(secondaryWebView);
                resultMsg.sendToTarget();
            } else {
                super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            }
            return true;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {

            // An earlier request still waiting is answered with null so the WebView is not left
            // blocked before the new callback replaces it.
            if (SsoBrowserFragment.this.filePathCallback != null) {
                SsoBrowserFragment.this.filePathCallback.onReceiveValue(null);
            }
            SsoBrowserFragment.this.filePathCallback = filePathCallback;

            // Check & ask for the camera runtime permission
            if (androidx.core.content.ContextCompat.checkSelfPermission(getAppContext(), Manifest.permission.CAMERA) !=
                    PackageManager.PERMISSION_GRANTED) {
                SsoBrowserFragment.this.requestPermissions(new String[]{Manifest.permission.CAMERA}, 1001);
            } else {
                SsoBrowserFragment.this.openFileChooser();
            }

            return true;
        }

        /**
         * Destroying the WebView before dismissing releases the popup's page along with the
         * dialog.
         */
        private void closeSecondaryPopup(final WebView secondaryWebView, final Dialog secondaryPopup,
                                         View view) {
            secondaryWebView.destroy();
            secondaryPopup.dismiss();
        }
    }
}
