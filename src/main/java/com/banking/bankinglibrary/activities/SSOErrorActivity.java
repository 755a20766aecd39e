/*
 * Shows an SSO error fragment under a branded toolbar whose close icon triggers onBackPressed. The
 * layout and title depend on isCallSupported. When it is true, the tab layout is used and the
 * title comes from the IFF header string resource. Otherwise the plain layout is used, and a
 * non-empty KEY_SSO_WEBVIEW_TITLE extra is shown in the toolbar title view. The default
 * orientation is sensor portrait.
 */
package com.banking.bankinglibrary.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

import app.theme.BrandingColors;

public class SSOErrorActivity extends IFSActivityController
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (isCallSupported())
        {
            initContent(R.layout.sso_error_activity_tab, new int[]{R.id.fragment_sso_error}, true);
        }
        else
        {
            initContent(R.layout.sso_error_activity, new int[]{R.id.fragment_sso_error}, true);
        }

        Toolbar toolBar = (Toolbar) this.findViewById(R.id.sso_toolbar);
        toolBar.setBackgroundColor(BrandingColors.getActionBarColor());
        toolBar.setTitleTextColor(BrandingColors.getActionBarTextColor());
        toolBar.getOverflowIcon().setTint(BrandingColors.getActionBarTextColor());

        ImageView closeIcon = (ImageView) this.findViewById(R.id.close_icon);
        closeIcon.setColorFilter(BrandingColors.getActionBarTextColor());
        closeIcon.setOnClickListener(v -> this.onCloseClicked(v));

        Bundle extras = getIntent().getExtras();
        // Requires the launching intent to carry extras, since getExtras returns null otherwise.
        String titleText = extras.getString("KEY_SSO_WEBVIEW_TITLE");

        TextView title = (TextView) findViewById(R.id.toolbar_title);

        // An empty title in the non-call case also falls back to the header resource, set through
        // the action bar wrapper rather than the toolbar text view.
        if (!TextUtils.isEmpty(titleText) && !isCallSupported())
        {
            title.setText(titleText);
        }
        else
        {
            actionBarWrapper.setTitleResId(R.string.IFF_Header_Text);
        }
    }

    private void onCloseClicked(View v)
    {
        this.onBackPressed();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public int getDefaultOrientation()
    {
        return ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }
}
