/*
 * Handles an incoming app link URI and finishes itself once the link has been dispatched.
 * Unsupported links are only logged. With a logged-in session, a link the parser can open directly
 * is opened at once; otherwise the session is marked as needing a refresh and an AppLinkLoader
 * prepares and loads the link, and its callback opens the accounts screen. Without a login, the
 * link is stored with the current time and the login screen is started.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.banking.bankinglibrary.utils.Utils;

import app.navigation2.Navigator;
import app.data.AppSession;
import app.support.AccountsLauncher;
import app.support.AppLinkLoader;
import app.support.AppLinkParser;
import app.support.AppLinkRecord;
import app.support.AppLinkStore;

/**
 * Launched to handle an app link.
 */
public class AppLinkActivity extends AppLinkBaseActivity{

    private static final String TAG = "AppLinkActivity";

    public Navigator linkHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.logDebug(TAG, "App Link received: " + getIntent().getData());
        final AppLinkParser parser = new AppLinkParser(this);
        if (parser.isSupported(getIntent().getData())){
            if (AppSession.getInstance().isLoggedIn()){
                if (parser.canOpenDirectly(getIntent().getData())){
                    parser.open(this, getIntent().getData());
                } else {
                    // The refresh flag is set before the loader starts, so the session is already
                    // marked when loading begins.
                    AppSession.getInstance().setNeedsRefresh(true);
                    AppLinkLoader loader = new AppLinkLoader(this);
                    loader.prepare(getIntent().getData());
                    loader.load(getIntent().getData(), message -> onLinkResult(message));
                }
            } else {
                recordAppLink();
                openLogin();
            }
        } else {
            Utils.logDebug(TAG, "Not supported App Link: " + getIntent().getData());
        }
        // Every branch above falls through to here, so finish runs right after load is started and
        // does not wait for its callback.
        finish();
    }

    public final void openLogin() {
        Intent loginIntent = new Intent(this, LoginActivity.class);
        startActivity(loginIntent);
    }

    public final void recordAppLink() {
        // Stores the full link text with the current time in milliseconds.
        String link = getIntent().getData().toString();
        AppLinkStore.save(new AppLinkRecord(link, System.currentTimeMillis()));
    }

    private void onLinkResult(Message message) {
        AccountsLauncher.openAccounts(linkHandler,this, null);
    }
}
