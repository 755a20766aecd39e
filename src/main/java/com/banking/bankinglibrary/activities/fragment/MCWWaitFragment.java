package com.banking.bankinglibrary.activities.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.theme.BrandingColors;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseFragment;
import com.banking.bankinglibrary.utils.Utils;

import java.lang.ref.WeakReference;

/**
 * The visuals which animate a device and a scrolling set of dots, and thereby provide the user with a visual hint that
 * something is being worked on.
 */
public class MCWWaitFragment extends BaseFragment
{
    // Handles the messages used for animating the UI.
    public WaitHandler waitHandler;

    /**
     * Index into dotIds; it is saved and restored across rotation so the animation resumes at the
     * same step.
     */
    public int dotIndex;

    // Storage for known view IDs. Not very MVC-ish, but a handler requires us to have easy access to them.
    public int[] dotIds;

    /**
     * Called when the fragment instance should build and return its UI.
     * 
     * @see Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        fragmentView = inflater.inflate(R.layout.mcw_wait_layout, container, false);

        // Eight entries that go up to dot4 and back through dot3 to dot1, so wrapping to 0 gives a
        // back-and-forth sweep without repeating dot0 or dot4.
        dotIds = new int[] { R.id.dot0, R.id.dot1, R.id.dot2, R.id.dot3, R.id.dot4,
                R.id.dot3, R.id.dot2, R.id.dot1 };
        dotIndex = 0;

        if (null != savedInstanceState)
        {
            // The restored index is not range-checked; a value outside 0 to 7 would make
            // advanceDot throw.
            dotIndex = savedInstanceState.getInt("LOCAL_INDEX", 0);
        }

        // tint the phone and ATM icons with the button color
        Context context = inflater.getContext();
        int colorHighlight = BrandingColors.getButtonColor();
        ImageView tempIcon = (ImageView) findViewFromAny(R.id.icon_phone);
        if (null != tempIcon)
        {
            tempIcon.setColorFilter(colorHighlight, PorterDuff.Mode.SRC_ATOP);
        }
        tempIcon = (ImageView) findViewFromAny(R.id.icon_atm);
        if (null != tempIcon)
        {
            tempIcon.setColorFilter(colorHighlight, PorterDuff.Mode.SRC_ATOP);
        }

        // Every dot starts disabled; the handler enables one dot per step.
        disableDots();

        waitHandler = new WaitHandler();
        // The handler is created inactive, so nothing animates until showInitiating or
        // showAuthenticating activates it.
        waitHandler.attach(new WeakReference<MCWWaitFragment>(this));

        return fragmentView;
    }

    /**
     * This fragment opts out of the base class behaviour.
     * 
     * @see BaseFragment#getAllowAccessibility()
     */
    @Override
    public boolean getAllowAccessibility()
    {
        return false;
    }

    /**
     * Override this method in order to return a null dialog. No dialog is triggered via this class.
     */
    @Override
    public Dialog createDialogFor(int dialogId)
    {
        return null;
    }

    /**
     * Stops the animation when the fragment is paused.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        if (null != waitHandler)
        {
            waitHandler.deactivate();
            // Message 100 is the only animation step; removing pending ones together with
            // deactivating stops the loop at once.
            waitHandler.removeMessages(100);
        }
    }

    /**
     * Clear the handler reference if destroyed.
     * 
     * @see BaseFragment#onDestroy()
     */
    @Override
    public void onDestroy()
    {
        if (null != waitHandler)
        {
            // handleMessage dereferences fragmentRef, and advanceDot needs waitHandler, so a late
            // message after this would have no handler to reschedule on.
            waitHandler = null;
        }
        super.onDestroy();
    }

    /**
     * Save the dot index to restore the animation on orientation changes.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt("LOCAL_INDEX", dotIndex);
    }

    /**
     * Disables all the 'waiting' dots.
     */
    public final void disableDots()
    {
        for (final int thisId : dotIds)
        {
            findViewFromAny(thisId).setEnabled(false);
        }
    }

    /**
     * Enables the current dot, moves the index forward (wrapping back to the first dot) and schedules the next step.
     */
    public final void advanceDot()
    {
        // The index is read before it is advanced, so the dot that lights up is the one at the
        // current position.
        View dotDisplay = findViewFromAny(dotIds[dotIndex]);
        if (null != dotDisplay)
        {
            dotDisplay.setEnabled(true);
        }
        // Example: at index 7, the last entry, the next index is 0, so the period is 8 steps of
        // 500 ms, which is 4 seconds.
        if (dotIndex < dotIds.length - 1)
        {
            dotIndex++;
        }
        else
        {
            dotIndex = 0;
        }

        // Each step schedules the next, so the loop runs until it is deactivated or its messages
        // are removed.
        waitHandler.sendEmptyMessageDelayed(100, 500);
    }

    /**
     * Shows the wait view with the 'initiate' text and starts the animation if it isn't running.
     */
    public void showInitiating()
    {
        // Start animating unless already active.
        if (null != this.waitHandler && !this.waitHandler.isActive())
        {
            // Checking isActive before sending stops repeated calls from queueing extra messages
            // that would speed up the animation.
            this.waitHandler.activate();
            this.waitHandler.sendEmptyMessageDelayed(100, 500);
        }

        if (null != fragmentView)
        {
            fragmentView.setVisibility(View.VISIBLE);
        }
        TextView instructions = (TextView) findViewFromAny(R.id.wait_text);
        if (null != instructions)
        {
            instructions.setText(Utils.getStringOrNull(R.string.mcw_please_wait_initiate));
        }
    }

    /**
     * Shows the wait view with the 'authenticate' text and starts the animation if it isn't running.
     */
    public void showAuthenticating()
    {
        // Start animating unless already active.
        if (null != this.waitHandler && !this.waitHandler.isActive())
        {
            this.waitHandler.activate();
            this.waitHandler.sendEmptyMessageDelayed(100, 500);
        }

        if (null != fragmentView)
        {
            fragmentView.setVisibility(View.VISIBLE);
        }
        TextView instructions = (TextView) findViewFromAny(R.id.wait_text);
        if (null != instructions)
        {
            instructions.setText(Utils.getStringOrNull(R.string.mcw_please_wait_authenticate));
        }
    }

    /**
     * Hide the layout.
     */
    public void hideWait()
    {
        // Cleanly stop any pending messages.
        if (null != this.waitHandler)
        {
            // Clearing the flag alone is not enough, because a queued message that survives could
            // restart the cycle after activate is called again.
            waitHandler.deactivate();
            waitHandler.removeMessages(100);
        }

        if (null != fragmentView)
        {
            fragmentView.setVisibility(View.GONE);
        }
    }

    /**
     * Handles posted messages and thereby advances the waiting dots. This is separate from the fragment in order to
     * simplify adjustment of the timing with which the dots advance.
     */
    public static class WaitHandler extends Handler
    {
        /** Forward reference, weak so we don't impede garbage collection. */
        public WeakReference<MCWWaitFragment> fragmentRef;

        /** Only while active do we respond to the animation messages. */
        public boolean active;

        /**
         * Constructor.
         */
        WaitHandler()
        {
            active = false;
        }

        /**
         * A token property to manage whether we allow messages to move the icon.
         */
        public boolean isActive()
        {
            return active;
        }

        /**
         * Called when the animations should stop.
         */
        public void deactivate()
        {
            active = false;
        }

        /**
         * Called when this handler should initially be linked to its parent.
         * 
         * @param frag The parent.
         */
        public void attach(WeakReference<MCWWaitFragment> frag)
        {
            fragmentRef = frag;
        }

        /**
         * Called when the animations should start.
         */
        public void activate()
        {
            active = true;
        }

        /**
         * Advances the animation while active.
         * 
         * @see android.os.Handler#handleMessage(android.os.Message)
         */
        @Override
        public void handleMessage(Message msg)
        {
            MCWWaitFragment frag = fragmentRef.get();
            // Both checks are needed: the fragment can be collected while messages are still
            // queued, and inactive messages must not advance the dots.
            if (null != frag && this.active)
            {
                int theMessage = msg.what;
                if (100 == theMessage)
                {
                    // re-shuffle the display
                    frag.disableDots();
                    // The dots are cleared first so that exactly one dot is enabled after each
                    // step.
                    frag.advanceDot();
                }
            }
        }
    }
}
