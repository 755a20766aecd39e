package com.banking.bankinglibrary.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.Fragment;

import java.io.File;

/**
 * Base of the screens' fragments. A fragment shows its dialogs through its host controller, which
 * hands dialog creation, key events, session timeouts and its own resume and restart back to the
 * fragments it registered. The hooks below do nothing until a screen overrides them.
 */
public abstract class BaseFragment extends Fragment {
    /** Bundle key naming the fragment class that asked the host for a dialog. */
    public static final String KEY_CALLER_FRAGMENT = "Caller Fragment";

    /** The dialog that retryRequest shows while a request loads. */
    public static final int LOADING_DIALOG_ID = 102;

    /** Implemented by the controllers that host these fragments. */
    public interface FragmentHost {
        void showDialogWithArgs(int id, Bundle args);

        /** Shows or hides (a View visibility) the host's logout action. */
        void setMenuVisibility(int show);
    }

    /** The last dialog this fragment asked its host to show; -1 when none is showing. */
    private int shownDialogId = -1;

    /** The layout the screen inflates in onCreateView and then reads its views from. */
    public View fragmentView;

    /**
     * Asks the host to show dialog id; the host then takes the dialog from this fragment's
     * createDialogFor.
     */
    public void showDialogWithCaller(int id) {
        Bundle args = new Bundle();
        args.putString(KEY_CALLER_FRAGMENT, getClass().getName());
        shownDialogId = id;
        ((FragmentHost) requireActivity()).showDialogWithArgs(id, args);
    }

    /**
     * A View visibility (VISIBLE, INVISIBLE or GONE) shows or hides the host's logout action;
     * any other value is a dialog id, shown as showDialogWithCaller shows it.
     */
    public void requestDialog(int id) {
        if (id == View.VISIBLE || id == View.INVISIBLE || id == View.GONE) {
            ((FragmentHost) requireActivity()).setMenuVisibility(id);
        } else {
            showDialogWithCaller(id);
        }
    }

    public void removeDialog2(int id) {
        requireActivity().removeDialog(id);
        if (id == shownDialogId) {
            shownDialogId = -1;
        }
    }

    public void dismissDialog() {
        if (shownDialogId != -1) {
            removeDialog2(shownDialogId);
        }
    }

    public void dismissLoadingDialog() {
        removeDialog2(LOADING_DIALOG_ID);
    }

    /** Redraws the host's menu, which shows the session's actions. */
    public void refreshController() {
        requireActivity().invalidateOptionsMenu();
    }

    /**
     * The view with the given id in this fragment's own layout or, when the layout does not hold
     * it or is not created yet, in the host's layout; null when neither holds it.
     */
    public View findViewFromAny(int id) {
        View root = getView() != null ? getView() : fragmentView;
        View view = root != null ? root.findViewById(id) : null;
        if (view == null && getActivity() != null) {
            view = getActivity().findViewById(id);
        }
        return view;
    }

    public Intent getHostIntent() {
        return requireActivity().getIntent();
    }

    public Window getHostWindow() {
        return requireActivity().getWindow();
    }

    public Context getAppContext() {
        return requireActivity().getApplicationContext();
    }

    /** The host's view that has the focus, or null. */
    public View getFocusedView() {
        return requireActivity().getCurrentFocus();
    }

    public PackageManager getPackageManagerInstance() {
        return requireActivity().getPackageManager();
    }

    public Object getSystemServiceByName(String name) {
        return requireActivity().getSystemService(name);
    }

    public boolean deleteAppFile(String name) {
        return requireActivity().deleteFile(name);
    }

    /** The private storage file of that name, whether it exists yet or not. */
    public File getFilePath(String name) {
        return requireActivity().getFileStreamPath(name);
    }

    public void startBackgroundService(Intent intent) {
        requireActivity().startService(intent);
    }

    public void stopBackgroundService(Intent intent) {
        requireActivity().stopService(intent);
    }

    public void onBackPressed2() {
        requireActivity().onBackPressed();
    }

    public void finishHost() {
        requireActivity().finish();
    }

    /**
     * A fragment whose views must stay hidden from accessibility services returns false.
     */
    public boolean getAllowAccessibility() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!getAllowAccessibility()) {
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
    }

    /**
     * The orientation the host takes while this fragment is on top; -1 leaves the host's own.
     */
    public int getDefaultResultCode() {
        return -1;
    }

    /** Returns true when the fragment asks its host to reload the configuration. */
    public boolean requiresConfig() {
        return false;
    }

    /** Returns true when the fragment handled the session timeout of the given type. */
    public boolean handleBack(int timeoutType) {
        return false;
    }

    public Dialog createDialogFor(int dialogId) {
        return null;
    }

    /** Called by the host before it shows dialog dialogId. */
    public void onDialogClosed(int dialogId, Dialog dialog) {
    }

    /** The host offers the back key here; screens that name the hook onKeyDown get it there. */
    public boolean handleKeyEvent(int keyCode, KeyEvent keyEvent) {
        return onKeyDown(keyCode, keyEvent);
    }

    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        return false;
    }

    /** The host offers every key event here; screens that name the hook handleKeyEvent get it there. */
    public boolean onKeyDown(KeyEvent event) {
        return handleKeyEvent(event);
    }

    public boolean handleKeyEvent(KeyEvent event) {
        return false;
    }

    public void onInitData() {
    }

    /** The host hands on the intents it receives while this fragment is registered. */
    public void onNewIntent2(Intent intent) {
    }

    public void onHostResume() {
    }

    public void onHostRestart() {
    }
}
