/*
 * Builds an AppRater on the plain Application with a listener that records each prompt, an
 * activity context and a registered transfer event, and reads the prompt threshold from an integer
 * resource. The transfers helper records the event a given number of times, then advances the main
 * looper clock. One test expects no prompt one transfer short of the threshold and exactly one
 * prompt on reaching it. The other declines the first prompt through its negative button and
 * expects another full round of transfers to bring no further prompt.
 */
package com.banking.bankinglibrary.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.support.RemindLaterConfig;

/** The rating prompt comes after enough transfers, and never again once declined. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppRaterTest {

    private final List<Integer> prompts = new ArrayList<>();
    private AppRater rater;
    private int threshold;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Utils.setAppContext(app);
        RemindLaterConfig.setEnabled(true);
        // As TransferDetailFragment does after a transfer went through.
        rater = new AppRater(app);
        rater.setListener(prompts::add);
        rater.setActivityContext(Robolectric.buildActivity(Activity.class).setup().get());
        rater.registerEvent("EVENT_TRANSFER");
        // Reading the threshold from resources keeps the counts in step with the configured value;
        // with 5, the first test records 4 transfers, then 1 more.
        threshold = app.getResources().getInteger(R.integer.Exist_NumTransferEventToPrompt);
    }

    private void transfers(int count) {
        for (int i = 0; i < count; i++) {
            rater.recordEvent("EVENT_TRANSFER");
        }
        // Advancing the clock three seconds lets any prompt posted with a delay up to that run
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void promptsOnceTheTransfersReachTheThreshold() {
        transfers(threshold - 1);
        assertTrue(prompts.isEmpty());

        transfers(1);
        assertEquals(1, prompts.size());
    }

    @Test
    public void aDeclinedPromptNeverComesBack() {
        transfers(threshold);
        // The dialog built for the first prompt is shown and its negative button clicked, which
        // declines the rating.
        AlertDialog dialog = (AlertDialog) rater.getDialog();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        transfers(threshold);
        // Still one: only the prompt from before the decline.
        assertEquals(1, prompts.size());
    }
}
