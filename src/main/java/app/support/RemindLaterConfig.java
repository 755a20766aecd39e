/*
 * Holds the event count thresholds and an on/off flag for the app rating remind-later prompt in
 * static fields, and decides from an AppRater's event counts whether to prompt. loadThresholds
 * fills the thresholds from integer resources for one user state (0 new, 1 existing, 2 remind
 * later). shouldPrompt reads them for the same state, so loadThresholds must run for that state
 * first. The enabled flag is only stored and returned here; shouldPrompt does not read it.
 */
package app.support;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.AppRater;
import com.banking.bankinglibrary.utils.Utils;

final public class RemindLaterConfig {

    // Event count thresholds for the remind later prompt
    public static int    loginEventThreshold;
    /**
     * All thresholds are 0 until loadThresholds runs, and with a 0 threshold any event count
     * passes its check.
     */
    public static int    transferEventThreshold;
    /**
     * Each LoginClub threshold pairs with loginEventThreshold: the event count must reach it while
     * the login count reaches loginEventThreshold.
     */
    public static int    transferLoginClubThreshold;
    public static int    billPayEventThreshold;
    public static int    billPayLoginClubThreshold;
    public static int    rdcEventThreshold;
    public static int    rdcLoginClubThreshold;
    /**
     * Starts false and changes only through setEnabled.
     */
    public static boolean enabled = false;


    // User type based evaluation of remind later prompt to be shown or not
    public static boolean shouldPrompt(AppRater appRater, int appRaterState, String eventName)
    {
        // Stays false for a state other than 0, 1 or 2, or for an event name other than the three
        // checked; eventName must be non-null.
        boolean   shouldPrompt = false;

        // New user
        if (appRaterState == 0)
        {
            // New user: prompt when the event count alone reaches its threshold, or when logins
            // and the event count both reach the club thresholds. With a transfer threshold of 3,
            // a login threshold of 5 and a transfer club threshold of 1, a user with 1 transfer
            // and 6 logins is prompted through the second rule.
            if (eventName.equals("EVENT_TRANSFER"))
            {
                if (appRater.getEventCount("EVENT_TRANSFER") >= transferEventThreshold ||
                    (appRater.getEventCount("LOGIN_EVENT") >= loginEventThreshold &&
                     appRater.getEventCount("EVENT_TRANSFER") >= transferLoginClubThreshold))
                {
                    shouldPrompt = true;
                }
            }
            else if (eventName.equals("EVENT_BILLPAY"))
            {
                if (appRater.getEventCount("EVENT_BILLPAY") >= billPayEventThreshold ||
                        (appRater.getEventCount("LOGIN_EVENT") >= loginEventThreshold &&
                         appRater.getEventCount("EVENT_BILLPAY") >= billPayLoginClubThreshold))
                {
                    shouldPrompt = true;
                }
            }
            else if (eventName.equals("EVENT_RDC"))
            {
                if (appRater.getEventCount("EVENT_RDC") >= rdcEventThreshold ||
                        (appRater.getEventCount("LOGIN_EVENT") >= loginEventThreshold &&
                         appRater.getEventCount("EVENT_RDC") >= rdcLoginClubThreshold))
                {
                    shouldPrompt = true;
                }
            }
        }
        // Existing user
        else if (appRaterState == 1)
        {
            // Existing user: only the event's own count is compared, so login counts and any club
            // values left from an earlier load do not matter here.
            if (eventName.equals("EVENT_TRANSFER"))
            {
                if (appRater.getEventCount("EVENT_TRANSFER") >= transferEventThreshold)
                {
                    shouldPrompt = true;
                }
            }
            else if (eventName.equals("EVENT_BILLPAY"))
            {
                if (appRater.getEventCount("EVENT_BILLPAY") >= billPayEventThreshold)
                {
                    shouldPrompt = true;
                }
            }
            else if (eventName.equals("EVENT_RDC"))
            {
                if (appRater.getEventCount("EVENT_RDC") >= rdcEventThreshold)
                {
                    shouldPrompt = true;
                }
            }
        }
        // Remind later
        else if (appRaterState == 2)
        {
            // Remind later: only the combined login-and-event rule applies. With a club threshold
            // of 2 and a login threshold of 4, 3 transfers with 3 logins do not prompt, while 2
            // transfers with 4 logins do.
            if (eventName.equals("EVENT_TRANSFER"))
            {
                if (appRater.getEventCount("LOGIN_EVENT") >= loginEventThreshold &&
                    appRater.getEventCount("EVENT_TRANSFER") >= transferLoginClubThreshold)
                {
                    shouldPrompt = true;
                }
            }
            else if (eventName.equals("EVENT_BILLPAY"))
            {
                if (appRater.getEventCount("LOGIN_EVENT") >= loginEventThreshold &&
                    appRater.getEventCount("EVENT_BILLPAY") >= billPayLoginClubThreshold)
                {
                    shouldPrompt = true;
                }
            }
            else if (eventName.equals("EVENT_RDC"))
            {
                if (appRater.getEventCount("LOGIN_EVENT") >= loginEventThreshold &&
                        appRater.getEventCount("EVENT_RDC") >= rdcLoginClubThreshold)
                {
                    shouldPrompt = true;
                }
            }
        }
        return shouldPrompt;

    }
    public static boolean isEnabled() {
        return enabled;
    }
    public static void setEnabled(boolean enable) { enabled = enable; }
    
    /**
     * Overwrites the shared static fields for the given state. State 1 sets no club thresholds and
     * leaves whatever an earlier call stored, and any other state changes nothing, so the last
     * call decides what every later shouldPrompt sees.
     */
    public static void loadThresholds(int appRaterState) {
        // For each case in this switch statement, load the event and user type based numbers
        // from R.integer appropriately.
        switch (appRaterState) {
            case 0: // new user
                billPayEventThreshold = Utils.getIntResource(R.integer.New_NumBillPayEventToPrompt);
                transferEventThreshold = Utils.getIntResource(R.integer.New_NumTransferEventToPrompt);
                rdcEventThreshold = Utils.getIntResource(R.integer.New_NumRDCEventToPrompt);
                billPayLoginClubThreshold = Utils.getIntResource(R.integer.New_NumBillPayLoginClubEventsToPrompt);
                transferLoginClubThreshold = Utils.getIntResource(R.integer.New_NumTransferLoginClubEventToPrompt);
                rdcLoginClubThreshold = Utils.getIntResource(R.integer.New_NumRDCLoginClubEventsToPrompt);
                loginEventThreshold = Utils.getIntResource(R.integer.New_NumLoginEventsToPrompt);
                break;

            case 1: // existing user
                billPayEventThreshold = Utils.getIntResource(R.integer.Exist_NumBillPayEventToPrompt);
                transferEventThreshold = Utils.getIntResource(R.integer.Exist_NumTransferEventToPrompt);
                rdcEventThreshold = Utils.getIntResource(R.integer.Exist_NumRDCEventToPrompt);
                loginEventThreshold = Utils.getIntResource(R.integer.Exist_NumLoginEventsToPrompt);
                break;

            case 2: // remind later
                billPayEventThreshold = Utils.getIntResource(R.integer.RemindLater_NumBillPayEventToPrompt);
                transferEventThreshold = Utils.getIntResource(R.integer.RemindLater_NumTransferEventToPrompt);
                rdcEventThreshold = Utils.getIntResource(R.integer.RemindLater_NumRDCEventToPrompt);
                billPayLoginClubThreshold = Utils.getIntResource(R.integer.RemindLater_NumBillPayLoginClubEventsToPrompt);
                transferLoginClubThreshold = Utils.getIntResource(R.integer.RemindLater_NumTransferLoginClubEventToPrompt);
                rdcLoginClubThreshold = Utils.getIntResource(R.integer.RemindLater_NumRDCLoginClubEventToPrompt);
                loginEventThreshold = Utils.getIntResource(R.integer.RemindLater_NumLoginEventsToPrompt);
                break;

            default:
                break;
        }

    }
}
