package com.banking.bankinglibrary.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;

import app.support.SharedPrefsHelper;

import java.util.Stack;

public class BackStackActivity extends BaseBankingFragment {
    /** Back stack storing the previous activity - for back button handler - Initialized the first time {@link #onCreate} is called */
    public static Stack<Intent> backStack;

    /** Whether the back button should navigate to the previous activity when pressed */
    public boolean navigationEnabled = true;

    /**
     * Pops the top intent, so calling this twice yields two different screens; with a null or
     * empty stack it falls back to the login screen with FLAG_ACTIVITY_CLEAR_TOP.
     */
    public static Intent getPreviousOrLoginIntent(final Context context) {

        // Return first intent on the stack if available after popping it off
        Intent nextIntent = null;
        if (backStack != null && !backStack.isEmpty()) {
            nextIntent = backStack.pop();
        }

        // If stack is empty or null, return the login intent with appropriate flags
        if (nextIntent == null) {
            nextIntent = new Intent(context, LoginActivity.class);
            nextIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        return nextIntent;
    }

    /**
     * Pops entries until one matches the given intent by filterEquals, and that match is removed
     * too. backStack must be non-null, and a match must be on the stack, or pop throws
     * EmptyStackException once it runs dry.
     */
    public void popBackStackTo(final Intent intent) {
        Intent nextIntent = backStack.pop();
        while (!intent.filterEquals(nextIntent)) {
            nextIntent = backStack.pop();
        }
    }

    /**
     * Determine whether the back button should be ignored
     *
     * @return true if the back button should be ignored, false otherwise
     */
    public final boolean isNavigationLocked() {
        return !this.navigationEnabled;
    }

    /**
     * Handle a back press event by navigating to the previous activity
     */
    public boolean handleBackPress() {

        // If back button disabled, do nothing
        if (this.isNavigationLocked()) {
            this.showErrorMessage(R.string.mfa_alert_message_keep_going, R.string.mfa_alert_title_keep_going);
            // Consumes the key even while locked, so the default back handling never runs.
            return true;
        }

        // Return to the previous screen if there is one
        if (!backStack.isEmpty()) {
            final Intent previousIntent = backStack.pop();
            startActivity(previousIntent);
        }

        // Run the default action
        finishHost();
        return true;
    }

    /**
     * Pushes the current intent on the back stack so the user always returns to the previous screen
     */
    public void pushCurrentIntent() {
        // Before onCreate the stack is null and the push is skipped silently.
        if (backStack != null) {
            backStack.push(getHostIntent());
        }
    }

    /**
     * Set whether the back button should navigate to the previous activity when pressed.
     *
     * @param enableNavigation true if the back button should navigate to the previous activity, false otherwise.
     */
    public void setNavigationEnabled(final boolean enableNavigation) {
        this.navigationEnabled = enableNavigation;
    }

    @Override
    public void clearSessionAndRestart() {
        super.clearSessionAndRestart();
        finishHost();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getAppContext();
        // Create the back stack on first use
        if (backStack == null) {
            backStack = new Stack<Intent>();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPrefsHelper.putInt("currentSelectedMenuId", R.drawable.icon_log);
    }

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return handleBackPress();
        }

        return super.handleKeyEvent(keyCode, event);
    }


    @Override
    public void onNewIntent2(Intent intent) {
        super.onNewIntent2(intent);

        // Covers a host that gets a new intent before onCreate has set up the stack.
        if (backStack == null) {
            backStack = new Stack<Intent>();
        }
    }
}
