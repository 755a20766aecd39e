/*
 * Runs a check-photo capture screen as a state machine: transitionTo switches on UXStateEnum, and
 * EventBus events from the MiSnap camera fragment (started, analyzer result, focus, captured
 * frame, torch state, shutdown) move it between tutorials, live capture, a timeout retry screen
 * and finishing. Each way out of live capture goes through shutdownWithReason, which stores a code
 * in pendingShutdownCode; the OnShutdownEvent handler reads that code to remove the camera
 * fragment and choose the next state. Two static Handlers do the timed work: RetryHandler ends an
 * auto capture that runs too long, and TimeoutHandler hides hint bubbles, and its pending flag
 * holds back new analyzer hints. onCreate reads the job settings and asks for the camera
 * permission, onActivityCreated binds views and handlers before entering UX_INITIALIZING, and
 * onStart and onStop register with EventBus and release speech and sound.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaActionSound;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.BackOfCheckDialogFragment;
import com.banking.bankinglibrary.components.BorderOverlayImageView;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.utils.Utils;
import com.miteksystems.misnap.analyzer.MiSnapAnalyzerResult;
import com.miteksystems.misnap.events.AutoFocusOnceEvent;
import com.miteksystems.misnap.events.CaptureCurrentFrameEvent;
import com.miteksystems.misnap.events.OnAutoFocusedOnceEvent;
import com.miteksystems.misnap.events.OnCapturedFrameEvent;
import com.miteksystems.misnap.events.OnShutdownEvent;
import com.miteksystems.misnap.events.OnStartedEvent;
import com.miteksystems.misnap.events.OnTorchStateEvent;
import com.miteksystems.misnap.events.ShutdownEvent;
import com.miteksystems.misnap.events.TextToSpeechEvent;
import com.miteksystems.misnap.events.TorchStateEvent;
import com.miteksystems.misnap.params.DocType;
import com.miteksystems.misnapcontroller.MiSnapFragment;

import app.support.AccessibilityHelper;
import app.support.ContextUtils;
import app.support.MiSnapUtils;
import app.support.PermissionHelper;
import app.support.SessionTimeoutManager;

import androidx.core.content.res.ResourcesCompat;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import events.TutorialDismissedEvent;

public class MiSnapWorkflowFragment extends BaseBankingFragment {
    /**
     * Hint display time that showHintTimed uses when accessibility services are present;
     * onActivityCreated sets 2000 ms otherwise.
     */
    private static final int HINT_TIMEOUT_DELAY_MS_ACCESSIBLE = 3000;
    /**
     * Message code for every hint-hiding timeout, not just the check-back reminder: showHint and
     * showEndorsementReminder send it, cancelPending removes it, and TimeoutHandler acts only on
     * it.
     */
    private static final int MESSAGE_TIMEOUT_CODE_CHECK_BACK = 99999;
    private static final String TAG = "MiSnapWorkflowFragment";
    /**
     * Host activity intent taken in onCreate and rewritten by the capture-mode listeners; it
     * carries the job settings and endorsement text, and it seeds both the review intent and the
     * cancelled-result intent.
     */
    public Intent captureIntent;
    /**
     * Set when a frame is captured and cleared when live capture starts again; while it is set,
     * the help button and the retry timeout do nothing, so a capture in progress is not turned
     * into a help or timeout shutdown.
     */
    public boolean capturePending;
    public View checkBackHint;
    public SwitchCompat autoCaptureSwitch = null;
    public TextView autoCaptureSwitchText = null;
    public View autoCaptureSwitchLayout = null;
    /**
     * Non-null only between showMiSnapFragment and removeCaptureFragment; retryAfterTimeout uses
     * that to tell whether a camera is still running.
     */
    public MiSnapFragment cameraFragment = null;
    public DocType docType = null;
    public TextView docTypeText = null;
    public ImageView ghostImage = null;
    public View timeoutButtonLayout = null;
    public View noAutoCaptureLayout = null;
    /**
     * Starts null, so onActivityCreated only enters UX_INITIALIZING when onCreate already reached
     * UX_UNINITIALIZED; otherwise the permission callback starts the flow.
     */
    public UXStateEnum uxState = null;
    public TextView hintBubble = null;
    public ImageView flashImage = null;
    public boolean flashSupported;
    public View closeImage = null;
    public View infoImage = null;
    public RetryHandler retryHandler = null;
    public TimeoutHandler timeoutHandler = null;
    /**
     * Counts how often the timeout screen was shown; enterActiveCapture only gives the short first
     * timeout while it is 0.
     */
    public int retryCount = 0;
    /**
     * Built once in UX_UNINITIALIZED from the document type; each entry names a frame check and
     * the hint text and spoken reason shown when that check fails.
     */
    public Map<MiSnapAnalyzerResult.FrameChecks, MiSnapUtils.FrameCheckInfo> frameCheckRules = null;
    /**
     * Review intent built from a captured frame; when null, UX_FINISH_MISNAP_WORKFLOW returns a
     * cancelled result instead of opening review. UX_INITIALIZING resets it so a stale image is
     * not reused.
     */
    public Intent resultIntent = null;
    public MediaPlayer mediaPlayer = null;
    public boolean torchOn = false;
    /**
     * Autofocus tries in the current manual tap; showHoldSteadyMessage resets it and the
     * OnAutoFocusedOnceEvent handler counts it up.
     */
    public int focusAttempts = 0;
    public MediaActionSound shutterSound = null;
    /**
     * Keeps the endorsement reminder to once per fragment instance; onCreate clears it.
     */
    public boolean endorsementShown = false;
    /**
     * Shutdown code waiting for OnShutdownEvent; -1 matches no branch there, and the handler
     * resets it to -1 after acting, so a repeated event changes nothing.
     */
    public int pendingShutdownCode;
    public SpeechHelper speechHelper = null;
    /**
     * Auto-hide delay for analyzer and hold-steady hints, chosen in onActivityCreated.
     */
    public int hintDelayMs;
    /**
     * The three tutorial flags come from the intent or from saved state; each is cleared when its
     * tutorial is dismissed, and UX_TUTORIAL reads them to pick the next tutorial or start
     * capture.
     */
    public boolean autoTutorialPending;
    public boolean manualTutorialPending;
    public boolean checkBackTutorialPending;
    public final SessionTimeoutManager sessionClock = SessionTimeoutManager.getInstance();
    /**
     * Timeout screen button: puts auto settings back in the intent, keeping the torch state, and
     * restarts at UX_INITIALIZING, which builds a new camera fragment because the code 2 shutdown
     * removed the old one.
     */
    public View.OnClickListener retryAutoClick = new View.OnClickListener() {
        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            MiSnapWorkflowFragment.this.hideTimeoutButtons();
            MiSnapWorkflowFragment.this.captureIntent = MiSnapUtils.applyAutoCaptureSettings(MiSnapWorkflowFragment.this.captureIntent, MiSnapWorkflowFragment.this.torchOn);
            MiSnapWorkflowFragment.this.transitionTo(UXStateEnum.UX_INITIALIZING);
        }
    };
    /**
     * Like retry, but puts manual capture settings in the intent before restarting.
     */
    public View.OnClickListener gotoManualClick = new View.OnClickListener() {
        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            MiSnapWorkflowFragment.this.hideTimeoutButtons();
            MiSnapWorkflowFragment.this.captureIntent = MiSnapUtils.applyManualCaptureSettings(MiSnapWorkflowFragment.this.captureIntent, MiSnapWorkflowFragment.this.torchOn);
            MiSnapWorkflowFragment.this.transitionTo(UXStateEnum.UX_INITIALIZING);
        }
    };
    /**
     * In manual mode enterActiveCapture sets this on the whole fragment view; a tap starts a
     * focus-then-capture cycle that the OnAutoFocusedOnceEvent handler carries on.
     */
    public View.OnClickListener focusClick = new View.OnClickListener() {
        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            MiSnapWorkflowFragment.this.showHoldSteadyMessage();
            EventBus.getDefault().post(new AutoFocusOnceEvent());
        }
    };
    public View.OnClickListener flashClick = new View.OnClickListener() {
        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            MiSnapWorkflowFragment.this.toggleTorch();
        }
    };
    /**
     * Code 4 makes the OnShutdownEvent handler remove the camera and go to
     * UX_FINISH_MISNAP_WORKFLOW.
     */
    public View.OnClickListener backClick = new View.OnClickListener() {
        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            MiSnapWorkflowFragment.this.finishWithCode(4);
        }
    };
    /**
     * Code 1 makes the OnShutdownEvent handler show the matching tutorial once the camera is gone;
     * a tap after a capture is ignored.
     */
    public View.OnClickListener helpClick = new View.OnClickListener() {
        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            if (MiSnapWorkflowFragment.this.capturePending) {
                return;
            }
            MiSnapWorkflowFragment.this.shutdownWithReason(1, "help_button");
        }
    };
    /**
     * Flipping the switch stores the new mode (2 when checked, 1 when not), updates the label and
     * rewrites the intent for that mode; code 3 makes the OnShutdownEvent handler remove the
     * camera and re-enter UX_INITIALIZING with the new settings.
     */
    public CompoundButton.OnCheckedChangeListener autoCaptureSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override // android.widget.CompoundButton.OnCheckedChangeListener
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            MiSnapUtils.setCaptureMode(isChecked ? 2 : 1);
            MiSnapWorkflowFragment.this.finishWithCode(3);
            MiSnapWorkflowFragment.this.updateAutoCaptureLabel(isChecked);
            if (isChecked) {
                MiSnapWorkflowFragment miSnapWorkflowFragment = MiSnapWorkflowFragment.this;
                miSnapWorkflowFragment.captureIntent = MiSnapUtils.applyAutoCaptureSettings(miSnapWorkflowFragment.captureIntent, MiSnapWorkflowFragment.this.torchOn);
            } else {
                MiSnapWorkflowFragment miSnapWorkflowFragment2 = MiSnapWorkflowFragment.this;
                miSnapWorkflowFragment2.captureIntent = MiSnapUtils.applyManualCaptureSettings(miSnapWorkflowFragment2.captureIntent, MiSnapWorkflowFragment.this.torchOn);
            }
        }
    };

    /**
     * Calls updateBorderRectNow once, after the first layout pass, when the ghost image has its
     * real position and size; before layout its width and height are 0.
     */
    public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public final View view;

        public LayoutListener(View view) {
            this.view = view;
        }

        @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
        public void onGlobalLayout() {
            // Removing itself first keeps later layout passes, which happen often, from resizing
            // the border again.
            this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            MiSnapWorkflowFragment.this.updateBorderRectNow();
        }
    }

    // Hides the hint bubbles once their display time has run out
    public static class TimeoutHandler extends Handler {
        /**
         * Held weakly so a delayed message still in the queue does not keep a destroyed fragment
         * reachable; onActivityCreated binds it before any message is sent.
         */
        public WeakReference<MiSnapWorkflowFragment> fragmentRef;
        /**
         * True while a timed hint is on screen; the analyzer handler shows no new rule hint while
         * it is set.
         */
        public boolean hintPending;

        public TimeoutHandler() {
            this.hintPending = false;
        }

        public void bind(MiSnapWorkflowFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        public boolean isHintPending() {
            return this.hintPending;
        }

        public void markHintPending() {
            this.hintPending = true;
        }

        /**
         * Drops a queued hide so an older timeout cannot remove a newer hint early.
         */
        public void cancelPending() {
            removeMessages(MESSAGE_TIMEOUT_CODE_CHECK_BACK);
            this.hintPending = false;
        }

        @Override // android.os.Handler
        public void handleMessage(Message message) {
            MiSnapWorkflowFragment parent = this.fragmentRef.get();
            // Example: showHint with a 2000 ms delay sends this code; two seconds later clearHints
            // hides the bubble and the flag drops, letting the next analyzer result show a hint.
            if (parent != null && message.what == MESSAGE_TIMEOUT_CODE_CHECK_BACK) {
                parent.clearHints();
                this.hintPending = false;
            }
        }
    }

    // Shuts the camera down when auto capture takes too long
    public static class RetryHandler extends Handler {
        public WeakReference<MiSnapWorkflowFragment> fragmentRef;

        public RetryHandler() {
        }

        public void bind(MiSnapWorkflowFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override // android.os.Handler
        public void handleMessage(Message message) {
            // Reacts to any message; shutdownWithReason removes the pending code 90 message, so
            // this only runs when live auto capture outlasted its delay.
            MiSnapWorkflowFragment parent = this.fragmentRef.get();
            if (parent != null) {
                parent.retryAfterTimeout();
            }
        }
    }

    /**
     * Frames that arrive after leaving live capture are dropped. Otherwise it marks the capture
     * pending, gives sound, vibration and spoken feedback, builds the review intent from the image
     * bytes with the current tutorial and torch flags, and shuts down with code 0, which ends in
     * UX_FINISH_MISNAP_WORKFLOW starting that intent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnCapturedFrameEvent event) {
        if (UXStateEnum.UX_MISNAP_IS_ACTIVE != this.uxState) {
            Utils.logDebug(TAG, "Frame arrived too late, and we're already on a new screen. Ignore it.");
            return;
        }
        clearHints();
        this.capturePending = true;
        byte[] imageData = event.returnIntent.getByteArrayExtra("com.miteksystems.misnap.PICTURE");
        playCaptureFeedback();
        this.resultIntent = MiSnapUtils.buildImageReviewIntent(getActivity(), imageData, this.docType.toString(), this.captureIntent, this.autoTutorialPending, this.manualTutorialPending, this.checkBackTutorialPending, this.torchOn);
        finishWithCode(0);
    }

    /**
     * Maps the reported state: -1 turns the torch off and marks flash unsupported, hiding the
     * button from then on; 0 turns it off; 1 turns it on; any other value leaves torchOn as it
     * was. The button is redrawn only while live, and enterActiveCapture redraws it on entry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OnTorchStateEvent event) {
        int i = event.currentTorchState;
        if (i != -1) {
            if (i != 0) {
                if (i == 1) {
                    this.torchOn = true;
                }
            } else {
                this.torchOn = false;
            }
        } else {
            this.torchOn = false;
            this.flashSupported = false;
        }
        if (UXStateEnum.UX_MISNAP_IS_ACTIVE == this.uxState) {
            updateFlashButton();
        }
    }

    /**
     * Trace: the first unfocused result makes focusAttempts 1, which is below 2, so focus is
     * retried; a second unfocused result makes it 2 and gives up. A focused result posts
     * CaptureCurrentFrameEvent, which this fragment also receives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OnAutoFocusedOnceEvent event) {
        int i = this.focusAttempts + 1;
        this.focusAttempts = i;
        if (event.isFocused) {
            EventBus.getDefault().post(new CaptureCurrentFrameEvent());
        } else if (2 > i) {
            EventBus.getDefault().post(new AutoFocusOnceEvent());
        } else {
            onFocusAttemptsExhausted();
        }
    }

    /**
     * Order matters: showGhostOverlay does nothing until the state is UX_MISNAP_IS_ACTIVE.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnStartedEvent event) {
        transitionTo(UXStateEnum.UX_MISNAP_IS_ACTIVE);
        showGhostOverlay();
    }

    /**
     * Shows a capturing prompt with delay 0, so it stays until clearHints, and stops further taps
     * while the frame is taken.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CaptureCurrentFrameEvent event) {
        showManualCapturePrompt();
    }

    /**
     * Acts on the stored code after the camera reports shutdown: 0 and 4 finish the workflow, 1
     * shows help (the auto or manual tutorial for a check front, the endorsement tutorial for a
     * back), 2 shows the timeout buttons, and 3 restarts from UX_INITIALIZING. Each branch removes
     * the camera fragment first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OnShutdownEvent event) {
        int i = this.pendingShutdownCode;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i == 4) {
                            removeCaptureFragment();
                            transitionTo(UXStateEnum.UX_FINISH_MISNAP_WORKFLOW);
                        }
                    } else {
                        removeCaptureFragment();
                        transitionTo(UXStateEnum.UX_INITIALIZING);
                    }
                } else {
                    removeCaptureFragment();
                    transitionTo(UXStateEnum.UX_VIDEO_TIMEOUT);
                }
            } else {
                removeCaptureFragment();
                if ("CheckFront".equals(this.docType.toString())) {
                    transitionTo(MiSnapUtils.isAutoCaptureMode() ? UXStateEnum.UX_VIDEO_HELP : UXStateEnum.UX_MANUAL_HELP);
                } else {
                    transitionTo(UXStateEnum.UX_FIRST_TIME_CHECK_BACK_TUTORIAL);
                }
            }
        } else {
            removeCaptureFragment();
            transitionTo(UXStateEnum.UX_FINISH_MISNAP_WORKFLOW);
        }
        this.pendingShutdownCode = -1;
    }

    /**
     * Runs only in auto capture mode. It shows or hides the ghost from two frame checks, offers
     * the endorsement reminder, and, when no timed hint is showing, shows the first failing rule's
     * hint.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MiSnapAnalyzerResult event) {
        if (!MiSnapUtils.isAutoCaptureMode()) {
            return;
        }
        // The four-corner result is stored as glarePass; when it and the minimum padding check
        // both pass, the ghost is hidden, else it is shown.
        boolean glarePass = event.getCheckPassed(MiSnapAnalyzerResult.FrameChecks.FOUR_CORNER_CONFIDENCE);
        event.getCheckPassed(MiSnapAnalyzerResult.FrameChecks.HORIZONTAL_MINFILL);
        boolean documentInFrame = event.getCheckPassed(MiSnapAnalyzerResult.FrameChecks.MIN_PADDING);
        if (glarePass && documentInFrame) {
            setGhostVisible(false);
        } else {
            showGhostOverlay();
        }
        // Called for every result, but showEndorsementReminder acts at most once per instance.
        showEndorsementReminder();
        if (!this.timeoutHandler.isHintPending()) {
            if (!this.frameCheckRules.isEmpty()) {
                // A rule shows its hint only if its check failed, if it is not a glare rule or
                // glarePass is true, and if it is not recoverable or one of the two frame checks
                // failed. Example: with both frame checks passing, a failing recoverable rule is
                // skipped and a failing non-recoverable one is shown; with glarePass false, a
                // glare rule is skipped. The first match returns, so one hint per result.
                for (Map.Entry<MiSnapAnalyzerResult.FrameChecks, MiSnapUtils.FrameCheckInfo> eachRule : this.frameCheckRules.entrySet()) {
                    if ((MiSnapAnalyzerResult.FrameChecks.GLARE != eachRule.getValue().getCheck() || glarePass) && ((!eachRule.getValue().isRecoverable() || !glarePass || !documentInFrame) && !event.getCheckPassed(eachRule.getValue().getCheck()))) {
                        showHintTimed(eachRule.getValue().getMessageResId(), eachRule.getValue().getReasonResId());
                        return;
                    }
                }
            } else {
                // With no rules at all, the bubble is just kept hidden.
                this.hintBubble.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears the endorsement tutorial flag and runs UX_TUTORIAL again, which goes on to capture or
     * the next pending tutorial.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TutorialDismissedEvent event) {
        this.checkBackTutorialPending = false;
        transitionTo(UXStateEnum.UX_TUTORIAL);
    }

    /**
     * speechHelper only exists when accessibility services were found, so without them events are
     * dropped; a spokenTextId of -1 marks an event that carries text instead of a resource.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TextToSpeechEvent event) {
        SpeechHelper speechHelper = this.speechHelper;
        if (speechHelper != null) {
            if (event.spokenTextId == -1) {
                speechHelper.speakText(event.spokenTextString, event.delayMs);
            } else {
                speechHelper.speakResource(event.spokenTextId, event.delayMs);
            }
        }
    }

    /**
     * Detaching the button listeners stops a second click from restarting the workflow again after
     * the first.
     */
    public final void hideTimeoutButtons() {
        this.noAutoCaptureLayout.setVisibility(View.GONE);
        View view = this.timeoutButtonLayout;
        if (view != null) {
            view.setVisibility(View.GONE);
            ((Button) this.timeoutButtonLayout.findViewById(R.id.Btn_retryAuto)).setOnClickListener(null);
            ((Button) this.timeoutButtonLayout.findViewById(R.id.Btn_gotoManual)).setOnClickListener(null);
        }
    }

    /**
     * Stores the new state before running its entry action, since the actions check uxState.
     * Several states recurse, e.g. UX_INITIALIZING goes to UX_TUTORIAL and then to
     * UX_START_MISNAP_CAPTURE in one call; UX_REQUEST_PERMISSIONS falls to default and does
     * nothing.
     */
    public final void transitionTo(UXStateEnum toState) {
        this.uxState = toState;
        switch (this.uxState) {
            case UX_UNINITIALIZED:
                // Reached only once the camera permission is held; it builds the rule map and
                // shutter sound that later states use.
                this.frameCheckRules = MiSnapUtils.buildFrameCheckMessages(this.docType);
                this.shutterSound = new MediaActionSound();
                this.shutterSound.load(0);
                return;
            case UX_INITIALIZING:
                this.resultIntent = null;
                // The answer comes back as OnTorchStateEvent.
                EventBus.getDefault().post(new TorchStateEvent("GET"));
                syncAutoCaptureSwitch();
                transitionTo(UXStateEnum.UX_TUTORIAL);
                return;
            // Shows at most one tutorial per pass; each one clears its flag on dismiss and comes
            // back here. Example: auto mode on a check back with both auto and endorsement flags
            // set shows the auto tips, then the endorsement tutorial, then starts capture. The
            // manual flag is not read in auto mode, and the auto flag is not read in manual mode.
            case UX_TUTORIAL:
                if (MiSnapUtils.isAutoCaptureMode() && this.autoTutorialPending) {
                    transitionTo(UXStateEnum.UX_FIRST_TIME_VIDEO_TUTORIAL);
                    return;
                } else if (!MiSnapUtils.isAutoCaptureMode() && this.manualTutorialPending) {
                    transitionTo(UXStateEnum.UX_FIRST_TIME_MANUAL_TUTORIAL);
                    return;
                } else if ("CheckBack".equals(this.docType.toString()) && this.checkBackTutorialPending) {
                    transitionTo(UXStateEnum.UX_FIRST_TIME_CHECK_BACK_TUTORIAL);
                    return;
                } else {
                    transitionTo(UXStateEnum.UX_START_MISNAP_CAPTURE);
                    return;
                }
            case UX_FIRST_TIME_VIDEO_TUTORIAL:
                setGhostVisible(true);
                requestDialog(91);
                return;
            case UX_FIRST_TIME_MANUAL_TUTORIAL:
                setGhostVisible(true);
                requestDialog(92);
                return;
            case UX_FIRST_TIME_CHECK_BACK_TUTORIAL:
                setGhostVisible(true);
                // The endorsement tutorial flag is cleared by TutorialDismissedEvent, which also re-enters
                // UX_TUTORIAL.
                BackOfCheckDialogFragment.newInstance(getEndorsementMessage()).showDialog(getActivity().getSupportFragmentManager());
                return;
            case UX_START_MISNAP_CAPTURE:
                showMiSnapFragment();
                return;
            case UX_MISNAP_IS_ACTIVE:
                enterActiveCapture();
                return;
            case UX_VIDEO_TIMEOUT:
                showTimeoutButtons();
                return;
            // Help goes straight to the tips dialog whatever the flag holds; its OK button then
            // returns through UX_TUTORIAL to capture.
            case UX_VIDEO_HELP:
                transitionTo(UXStateEnum.UX_FIRST_TIME_VIDEO_TUTORIAL);
                return;
            case UX_MANUAL_HELP:
                transitionTo(UXStateEnum.UX_FIRST_TIME_MANUAL_TUTORIAL);
                return;
            case UX_FINISH_MISNAP_WORKFLOW:
                // A captured image opens the review screen; with no image, the host gets a
                // cancelled result. Either way the host is finished.
                Intent intent = this.resultIntent;
                if (intent != null) {
                    startActivity(intent);
                } else {
                    Intent tutorialIntent = MiSnapUtils.buildTutorialIntent(this.captureIntent, this.autoTutorialPending, this.manualTutorialPending, this.checkBackTutorialPending, this.torchOn);
                    // The caller still gets the updated tutorial and torch flags.
                    getActivity().setResult(Activity.RESULT_CANCELED, tutorialIntent);
                }
                finishHost();
                return;
            default:
                return;
        }
    }

    /**
     * Speaks hints for accessibility users, posting each text on a Handler after a delay; release
     * must be called before the fragment goes away, as onStop and onActivityCreated do.
     */
    public class SpeechHelper {
        public Handler handler;
        public TextToSpeech tts;
        public int utteranceCount;

        /**
         * With a null locale, setLanguage is skipped and the engine keeps its default language.
         */
        public SpeechHelper(final Locale locale) {
            this.utteranceCount = 0;
            this.handler = new Handler();
            this.tts = new TextToSpeech(MiSnapWorkflowFragment.this.context, new TextToSpeech.OnInitListener() {
                @Override // android.speech.tts.TextToSpeech.OnInitListener
                public void onInit(int status) {
                    Locale locale2 = locale;
                    if (locale2 != null) {
                        SpeechHelper.this.tts.setLanguage(locale2);
                    }
                }
            });
        }

        public void speakResource(int resourceId, int millisDelay) {
            speakText(MiSnapWorkflowFragment.this.context.getResources().getString(resourceId), millisDelay);
        }

        /**
         * Removes all pending posts first, so only the latest request within the delay is spoken;
         * QUEUE_FLUSH also cuts off speech already playing. Example: two requests 100 ms apart
         * with 500 ms delays speak only the second.
         */
        public void speakText(final String text, int millisDelay) {
            Handler handler = this.handler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            TextToSpeech textToSpeech = this.tts;
            if (textToSpeech != null && text != null) {
                this.handler.postDelayed(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        SpeechHelper.this.tts.stop();
                        // Each utterance gets a distinct id: TAG plus the counter in hex, e.g.
                        // count 10 gives the suffix "a".
                        SpeechHelper.this.tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, TAG + Integer.toHexString(SpeechHelper.this.utteranceCount));
                        SpeechHelper.this.utteranceCount++;
                    }
                }, millisDelay);
            }
        }

        /**
         * Stops pending posts and speech and shuts the engine down; both fields become null, so
         * speakText posts nothing afterwards.
         */
        public void release() {
            Handler handler = this.handler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                this.handler = null;
            }
            TextToSpeech textToSpeech = this.tts;
            if (textToSpeech != null) {
                textToSpeech.stop();
                this.tts.shutdown();
                this.tts = null;
            }
        }
    }

    /**
     * Resets the ghost to the blank drawable, then hides it when the argument is true or when not
     * live; it is shown only for false while live. showGhostOverlay swaps in the front or back
     * drawable.
     */
    public final void setGhostVisible(boolean hiddenAgain) {
        this.ghostImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.misnap_ghost_check_blank, null));
        if (hiddenAgain || UXStateEnum.UX_MISNAP_IS_ACTIVE != this.uxState) {
            this.ghostImage.setVisibility(View.INVISIBLE);
        } else {
            this.ghostImage.setVisibility(View.VISIBLE);
        }
    }

    public final void finishWithCode(int code) {
        shutdownWithReason(code, "");
    }

    /**
     * Cancels the pending retry timeout first so it cannot fire during shutdown, and stores the
     * code for the OnShutdownEvent handler before posting the request.
     */
    public final void shutdownWithReason(int code, String resultCode) {
        this.retryHandler.removeMessages(90);
        this.pendingShutdownCode = code;
        EventBus.getDefault().post(new ShutdownEvent(code, resultCode));
    }

    /**
     * Timeout path: skipped if a frame was already captured or the camera is gone; otherwise code
     * 2 leads to the timeout screen.
     */
    public final void retryAfterTimeout() {
        if (!this.capturePending && this.cameraFragment != null) {
            finishWithCode(2);
        }
    }

    /**
     * The switch's own description is the same auto capture string in both modes; only the label
     * text changes.
     */
    public final void updateAutoCaptureLabel(boolean autoCapture) {
        TextView textView = this.autoCaptureSwitchText;
        if (textView != null) {
            textView.setText(Utils.getStringOrNull(autoCapture ? R.string.auto_capture : R.string.manual_capture));
            this.autoCaptureSwitchText.setContentDescription(Utils.getStringOrNull(autoCapture ? R.string.auto_capture_accessible : R.string.manual_capture_accessible));
        }
        SwitchCompat switchCompat = this.autoCaptureSwitch;
        if (switchCompat != null) {
            switchCompat.setContentDescription(Utils.getStringOrNull(R.string.auto_capture_accessible));
        }
    }

    /**
     * Example: ghost at x 40, y 100, size 600 by 280 gives Rect(40, 100, 640, 380) for the border
     * overlay.
     */
    public final void updateBorderRectNow() {
        BorderOverlayImageView overlayImage = (BorderOverlayImageView) findViewFromAny(R.id.border_overlay);
        int left = (int) this.ghostImage.getX();
        int top = (int) this.ghostImage.getY();
        overlayImage.setRect(new Rect(left, top, this.ghostImage.getWidth() + left, this.ghostImage.getHeight() + top));
    }

    /**
     * Bound before the first UX_INITIALIZING, because syncAutoCaptureSwitch uses the switch
     * without a null check.
     */
    public final void bindSwitchViews() {
        this.autoCaptureSwitchLayout = findViewFromAny(R.id.auto_capture_switch_layout);
        this.autoCaptureSwitchText = (TextView) findViewFromAny(R.id.auto_capture_switch_text);
        this.autoCaptureSwitch = (SwitchCompat) findViewFromAny(R.id.auto_capture_switch);
    }

    /**
     * Uses the same string for text and speech, and delay 0, so the prompt stays until clearHints.
     */
    public final void showManualCapturePrompt() {
        clearHints();
        this.fragmentView.setClickable(false);
        setGhostVisible(false);
        showHint(R.string.misnap_manual_capture, R.string.misnap_manual_capture, 0);
    }

    public final void showAutoHint() {
        clearHints();
        showHint(R.string.misnap_auto_hint, R.string.misnap_auto_hint_accessible, 5000);
    }

    /**
     * Uses hintDelayMs so accessibility users get 3000 ms instead of 2000 ms.
     */
    public final void showHintTimed(int hint, int messageResId) {
        showHint(hint, messageResId, this.hintDelayMs);
    }

    /**
     * Does nothing outside live capture. It cancels the previous hide, shows and speaks the hint,
     * and, for a positive delay, marks it pending and schedules the hide; a delay of 0 leaves the
     * hint up and does not block analyzer hints.
     */
    public final void showHint(int hint, int messageResId, int millisDelay) {
        if (UXStateEnum.UX_MISNAP_IS_ACTIVE == this.uxState) {
            this.timeoutHandler.cancelPending();
            this.hintBubble.setText(hint);
            this.hintBubble.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new TextToSpeechEvent(messageResId));
            Animation zoomIn = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in);
            this.hintBubble.setAnimation(zoomIn);
            if (millisDelay > 0) {
                this.timeoutHandler.markHintPending();
                Message hideMsg = new Message();
                hideMsg.what = MESSAGE_TIMEOUT_CODE_CHECK_BACK;
                this.timeoutHandler.sendMessageDelayed(hideMsg, millisDelay);
            }
        }
    }

    /**
     * Start of a manual tap: resets the focus count, blocks more taps and hides the ghost while
     * focusing.
     */
    public final void showHoldSteadyMessage() {
        clearHints();
        this.focusAttempts = 0;
        this.fragmentView.setClickable(false);
        setGhostVisible(false);
        showHintTimed(R.string.misnap_hold_steady, R.string.misnap_failure_reason_sharpness);
    }

    /**
     * Used both when entering manual capture and when focus gives up: it makes the view tappable
     * again, shows the ghost, and shows a tap hint for a check front or the endorsement reminder
     * for a back.
     */
    public final void onFocusAttemptsExhausted() {
        clearHints();
        this.fragmentView.setClickable(true);
        showGhostOverlay();
        if ("CheckFront".equals(this.docType.toString())) {
            showHint(R.string.misnap_manual_hint, R.string.misnap_manual_hint_accessible, 5000);
        } else {
            showEndorsementReminder();
        }
    }

    /**
     * Counts the timeout for enterActiveCapture, and wires the buttons when the layout has them;
     * requestFocus puts the retry button first for keyboard and accessibility users.
     */
    public final void showTimeoutButtons() {
        this.retryCount++;
        this.noAutoCaptureLayout.setVisibility(View.VISIBLE);
        if (this.timeoutButtonLayout != null) {
            this.timeoutButtonLayout.setVisibility(View.VISIBLE);
            Button retryAutoButton = (Button) this.timeoutButtonLayout.findViewById(R.id.Btn_retryAuto);
            retryAutoButton.setOnClickListener(this.retryAutoClick);
            retryAutoButton.requestFocus();
            Button gotoManualButton = (Button) this.timeoutButtonLayout.findViewById(R.id.Btn_gotoManual);
            gotoManualButton.setOnClickListener(this.gotoManualClick);
            EventBus.getDefault().post(new TextToSpeechEvent(R.string.misnap_unable_to_auto_capture));
        }
    }

    /**
     * Detaches the listener before setChecked, because setChecked fires the listener when the
     * state changes and that would shut down and restart again.
     */
    public final void syncAutoCaptureSwitch() {
        this.autoCaptureSwitch.setOnCheckedChangeListener(null);
        boolean autoMode = MiSnapUtils.isAutoCaptureMode();
        this.autoCaptureSwitch.setChecked(autoMode);
        updateAutoCaptureLabel(autoMode);
        this.autoCaptureSwitch.setOnCheckedChangeListener(this.autoCaptureSwitchListener);
    }

    /**
     * Frees any old MediaPlayer, plays the shutter only when the ringer mode equals 2 and the
     * sound exists (onStop frees it and only UX_UNINITIALIZED builds it), vibrates, and announces
     * the capture.
     */
    public final void playCaptureFeedback() {
        Utils.logDebug(TAG, "snapShotSoundAndVibrate");
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            this.mediaPlayer = null;
        }
        AudioManager audioManager = (AudioManager) getSystemServiceByName("audio");
        if (this.shutterSound != null && audioManager.getRingerMode() == 2) {
            this.shutterSound.play(0);
        }
        Vibrator vibrator = (Vibrator) getActivity().getSystemService("vibrator");
        if (vibrator != null) {
            // Pattern: wait 0 ms, vibrate 100 ms, pause 100 ms, vibrate 200 ms; -1 means no
            // repeat.
            long[] pattern = {0, 100, 100, 200};
            vibrator.vibrate(pattern, -1);
        }
        AccessibilityHelper.announceResource(getActivity(), R.string.image_captured_accessible);
    }

    /**
     * Check back only, live only, once per instance. It shows and speaks the endorsement text and
     * marks a hint pending for 8000 ms, so analyzer hints wait until it hides.
     */
    public final void showEndorsementReminder() {
        if ("CheckBack".equals(this.docType.toString()) && !this.endorsementShown && UXStateEnum.UX_MISNAP_IS_ACTIVE == this.uxState) {
            this.endorsementShown = true;
            clearHints();
            this.checkBackHint.setVisibility(View.VISIBLE);
            String msg = Utils.getStringOrNull(R.string.remember_to_endorse) + "\n" + getEndorsementMessage();
            EventBus.getDefault().post(new TextToSpeechEvent(msg));
            Animation zoomIn = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in);
            this.checkBackHint.setAnimation(zoomIn);
            this.timeoutHandler.markHintPending();
            Message hidingTimeout = new Message();
            hidingTimeout.what = MESSAGE_TIMEOUT_CODE_CHECK_BACK;
            this.timeoutHandler.sendMessageDelayed(hidingTimeout, 8000);
        }
    }

    /**
     * Entered on OnStartedEvent. Auto mode arms the retry timeout and shows the auto hint; manual
     * mode makes the view a tap target and shows the tap hint. The close, help, flash and mode
     * controls appear here, and removeCaptureFragment hides them again.
     */
    public final void enterActiveCapture() {
        this.capturePending = false;
        if (MiSnapUtils.isAutoCaptureMode()) {
            // The first attempt gets a shorter timeout before the retry screen is shown
            int delay = this.retryCount == 0 ? 20000 : 30000;
            Message timeout = new Message();
            timeout.what = 90;
            // Code 90 is the message shutdownWithReason removes; retryAfterTimeout checks state
            // again when it fires.
            this.retryHandler.sendMessageDelayed(timeout, delay);
            showAutoHint();
        } else if (this.fragmentView != null) {
            this.fragmentView.setOnClickListener(this.focusClick);
            onFocusAttemptsExhausted();
        }
        setGhostVisible(false);
        this.docTypeText.setVisibility(View.VISIBLE);
        updateFlashButton();
        this.closeImage.setVisibility(View.VISIBLE);
        this.closeImage.setClickable(true);
        this.closeImage.setOnClickListener(this.backClick);
        this.infoImage.setVisibility(View.VISIBLE);
        this.infoImage.setClickable(true);
        this.infoImage.setOnClickListener(this.helpClick);
        this.autoCaptureSwitchLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Flips the local flag at once so the button can show it; the camera's answer comes as
     * OnTorchStateEvent and sets the flag from the reported state.
     */
    public final void toggleTorch() {
        this.torchOn = !this.torchOn;
        EventBus.getDefault().post(new TorchStateEvent("SET", this.torchOn));
    }

    /**
     * Unsupported flash hides the button and drops its listener; otherwise the icon and
     * description follow torchOn.
     */
    public final void updateFlashButton() {
        if (!this.flashSupported) {
            this.flashImage.setVisibility(View.GONE);
            this.flashImage.setClickable(false);
            this.flashImage.setOnClickListener(null);
            return;
        }
        this.flashImage.setVisibility(View.VISIBLE);
        this.flashImage.setClickable(true);
        this.flashImage.setOnClickListener(this.flashClick);
        if (this.torchOn) {
            this.flashImage.setImageResource(R.drawable.icon_flash_on);
            this.flashImage.setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
            this.flashImage.setContentDescription(Utils.getStringOrNull(R.string.misnap_accessibility_camera_flash_enabled));
        } else {
            this.flashImage.setImageResource(R.drawable.icon_flash_off);
            this.flashImage.setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
            this.flashImage.setContentDescription(Utils.getStringOrNull(R.string.misnap_accessibility_camera_flash_disabled));
        }
        this.flashImage.postInvalidate();
    }

    /**
     * Also cancels any scheduled hide, so the pending flag is cleared even when nothing was
     * visible.
     */
    public final void clearHints() {
        this.timeoutHandler.cancelPending();
        if (this.hintBubble.getVisibility() == View.VISIBLE) {
            this.hintBubble.clearAnimation();
            this.hintBubble.setVisibility(View.GONE);
        }
        if (this.checkBackHint.getVisibility() == View.VISIBLE) {
            this.checkBackHint.clearAnimation();
            this.checkBackHint.setVisibility(View.GONE);
        }
    }

    /**
     * Called from every OnShutdownEvent branch. Nulling cameraFragment stops retryAfterTimeout;
     * the ghost is hidden and the controls are hidden with their listeners detached until live
     * capture shows them again.
     */
    public final void removeCaptureFragment() {
        if (this.cameraFragment != null) {
            FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
            trans.remove(this.cameraFragment);
            trans.commit();
            this.cameraFragment = null;
        }
        setGhostVisible(true);
        clearHints();
        this.flashImage.setVisibility(View.GONE);
        this.docTypeText.setVisibility(View.GONE);
        this.closeImage.setVisibility(View.GONE);
        this.closeImage.setClickable(false);
        this.closeImage.setOnClickListener(null);
        this.infoImage.setVisibility(View.GONE);
        this.infoImage.setClickable(false);
        this.infoImage.setOnClickListener(null);
        this.autoCaptureSwitchLayout.setVisibility(View.GONE);
    }

    /**
     * Builds the non-cancelable auto (91) or manual (92) tips dialog used by transitionTo; other
     * ids go to the base class. Its OK button is the only way past it: it clears that tutorial
     * flag and runs UX_TUTORIAL again.
     */
    @Override // com.banking.bankinglibrary.controller.BaseBankingFragment
    public Dialog createDialogFor(int dialogId) {
        Dialog d;
        // Dismisses any open dialog first so only one shows at a time.
        dismissDialog();
        if (dialogId == 91) {
            Context ctw = ContextUtils.getDialogContext(getActivity());
            AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
            View dialogView = LayoutInflater.from(ContextUtils.getDialogContext(getActivity())).inflate(R.layout.misnap_tutorial_dialog, (ViewGroup) getView(), false);
            ((TextView) dialogView.findViewById(R.id.misnap_tutorial_text)).setText(R.string.misnap_auto_tips);
            Button b = (Button) dialogView.findViewById(R.id.misnap_tutorial_ok_btn);
            b.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    MiSnapWorkflowFragment.this.dismissDialog();
                    MiSnapWorkflowFragment.this.autoTutorialPending = false;
                    MiSnapWorkflowFragment.this.transitionTo(UXStateEnum.UX_TUTORIAL);
                }
            });
            builder.setTitle(null);
            builder.setView(dialogView);
            builder.setCancelable(false);
            d = builder.create();
            AccessibilityHelper.announceResource(ctw, R.string.misnap_auto_tips);
        } else if (dialogId != 92) {
            d = super.createDialogFor(dialogId);
        } else {
            Context ctw2 = ContextUtils.getDialogContext(getActivity());
            AlertDialog.Builder builder2 = new AlertDialog.Builder(ctw2);
            View dialogView2 = LayoutInflater.from(ContextUtils.getDialogContext(getActivity())).inflate(R.layout.misnap_tutorial_dialog, (ViewGroup) getView(), false);
            ((TextView) dialogView2.findViewById(R.id.misnap_tutorial_text)).setText(R.string.misnap_manual_tips);
            Button b2 = (Button) dialogView2.findViewById(R.id.misnap_tutorial_ok_btn);
            b2.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    MiSnapWorkflowFragment.this.dismissDialog();
                    MiSnapWorkflowFragment.this.manualTutorialPending = false;
                    MiSnapWorkflowFragment.this.transitionTo(UXStateEnum.UX_TUTORIAL);
                }
            });
            builder2.setTitle(null);
            builder2.setView(dialogView2);
            builder2.setCancelable(false);
            d = builder2.create();
            AccessibilityHelper.announceResource(ctw2, R.string.misnap_manual_tips);
        }
        return d;
    }

    /**
     * replace puts the new camera fragment in the container in place of whatever is there; its
     * start arrives as OnStartedEvent.
     */
    public final void showMiSnapFragment() {
        FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
        this.cameraFragment = new MiSnapFragment();
        trans.replace(R.id.misnapCameraFragmentContainer, this.cameraFragment, MiSnapFragment.class.getSimpleName());
        trans.commit();
    }

    @Override // com.banking.bankinglibrary.controller.BaseBankingFragment
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Back goes through shutdown code 4 so the camera is removed before the workflow
        // finishes.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finishWithCode(4);
            return true;
        }
        return super.handleKeyEvent(keyCode, event);
    }

    /**
     * Only while live; otherwise the ghost keeps whatever state setGhostVisible left.
     */
    public final void showGhostOverlay() {
        if (UXStateEnum.UX_MISNAP_IS_ACTIVE == this.uxState) {
            if ("CheckFront".equals(this.docType.toString())) {
                this.ghostImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.misnap_ghost_check_front, null));
            } else {
                this.ghostImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.misnap_ghost_check_back, null));
            }
            this.ghostImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty or missing endorsement extra falls back to a formatted default built from a header
     * string.
     */
    public final String getEndorsementMessage() {
        Intent intent = this.captureIntent;
        String message = intent.getStringExtra("KEY_ENDORSEMENT_MESSAGE");
        if (TextUtils.isEmpty(message)) {
            String depositString = Utils.getStringOrNull(R.string.IFF_Header_Text);
            return Utils.getFormattedString(R.string.print_mobile_deposit_only, depositString);
        }
        return message;
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.fragmentView = inflateWithFactory(inflater).inflate(R.layout.misnap_workflow_layout, container, false);
        return this.fragmentView;
    }

    /**
     * Reads the tutorial flags and flash support from the intent on first start or from saved
     * state (defaulting to true) after recreation, picks the hint delay and speech helper from
     * accessibility state, binds views and handlers, and only then enters UX_INITIALIZING.
     */
    @Override // androidx.fragment.app.Fragment
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        BaseBankingFragment.setSessionFlag(true);
        if (savedInstanceState == null) {
            this.autoTutorialPending = MiSnapUtils.readAutoTutorial(this.captureIntent);
            this.manualTutorialPending = MiSnapUtils.readManualTutorial(this.captureIntent);
            this.checkBackTutorialPending = MiSnapUtils.readCheckBackTutorial(this.captureIntent);
            this.flashSupported = MiSnapUtils.readSupportsFlash(this.captureIntent);
        } else {
            this.autoTutorialPending = savedInstanceState.getBoolean("KEY_MISNAP_AUTO_TUTORIAL", true);
            this.manualTutorialPending = savedInstanceState.getBoolean("KEY_MISNAP_MANUAL_TUTORIAL", true);
            this.checkBackTutorialPending = savedInstanceState.getBoolean("KEY_MISNAP_CHECK_BACK_TUTORIAL", true);
            this.flashSupported = savedInstanceState.getBoolean("KEY_MISNAP_SUPPORTS_FLASH", true);
        }
        FragmentActivity activity = getActivity();
        if (activity != null && AccessibilityHelper.hasAccessibilityServices(activity)) {
            this.hintDelayMs = HINT_TIMEOUT_DELAY_MS_ACCESSIBLE;
            if (this.speechHelper == null) {
                this.speechHelper = new SpeechHelper(Utils.getSupportedLocale());
            }
        } else {
            this.hintDelayMs = 2000;
            SpeechHelper speechHelper = this.speechHelper;
            if (speechHelper != null) {
                speechHelper.release();
                this.speechHelper = null;
            }
        }
        this.sessionClock.setPausedAt(System.currentTimeMillis());
        this.ghostImage = (ImageView) findViewFromAny(R.id.camera_ghost_image);
        // Border sizing has to wait for layout; see LayoutListener.
        this.fragmentView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this.fragmentView));
        this.noAutoCaptureLayout = findViewFromAny(R.id.no_auto_capture_layout);
        this.docTypeText = (TextView) findViewFromAny(R.id.doc_type_text);
        this.docTypeText.setText("CheckFront".equals(this.docType.toString()) ? R.string.capture_title_front_check : R.string.capture_title_back_check);
        this.hintBubble = (TextView) findViewFromAny(R.id.hint_bubble);
        this.flashImage = (ImageView) findViewFromAny(R.id.camera_flash_image);
        this.closeImage = findViewFromAny(R.id.camera_close_image);
        this.infoImage = findViewFromAny(R.id.camera_info_image);
        bindSwitchViews();
        this.checkBackHint = findViewFromAny(R.id.check_back_hint);
        ((TextView) findViewFromAny(R.id.check_back_deposit_text)).setText(getEndorsementMessage());
        this.timeoutButtonLayout = findViewFromAny(R.id.timeout_button_layout);
        // Handlers survive across view recreation and are rebound to this instance each time.
        if (this.timeoutHandler == null) {
            this.timeoutHandler = new TimeoutHandler();
        }
        this.timeoutHandler.bind(this);
        if (this.retryHandler == null) {
            this.retryHandler = new RetryHandler();
        }
        this.retryHandler.bind(this);
        // Skipped while permission is pending; onRequestPermissionsResult starts the flow instead.
        if (UXStateEnum.UX_UNINITIALIZED == this.uxState) {
            transitionTo(UXStateEnum.UX_INITIALIZING);
        }
    }

    /**
     * Resets the per-instance flags, reads the document type and capture mode from the JSON job
     * settings, then enters UX_UNINITIALIZED or waits for permission with request code 4.
     */
    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.endorsementShown = false;
        this.pendingShutdownCode = -1;
        this.captureIntent = getHostIntent();
        String imagerFrontBack = "";
        try {
            String capturePreference = MiSnapUtils.getStringExtraOrEmpty(this.captureIntent, "misnap.miteksystems.com.JobSettings");
            imagerFrontBack = new JSONObject(capturePreference).getString("MiSnapDocumentType");
            MiSnapUtils.setCaptureMode(new JSONObject(capturePreference).getInt("MiSnapCaptureMode"));
        } catch (JSONException e) {
            Utils.logDebug(TAG, e.getMessage());
            e.printStackTrace();
        }
        // Any value other than CheckFront, including an empty one, gives CheckBack.
        this.docType = new DocType("CheckFront".equals(imagerFrontBack) ? "CheckFront" : "CheckBack");
        if (PermissionHelper.requestPermissionIfNeeded(this, "android.permission.CAMERA", 4)) {
            transitionTo(UXStateEnum.UX_UNINITIALIZED);
        } else {
            transitionTo(UXStateEnum.UX_REQUEST_PERMISSIONS);
        }
    }

    /**
     * Granted: both states are needed, because UX_UNINITIALIZED builds the rules and sound and
     * onActivityCreated already skipped UX_INITIALIZING. Denied: an explanation dialog is shown
     * and the state stays unchanged.
     */
    @Override // androidx.fragment.app.Fragment
    public void onRequestPermissionsResult(int listenerId, String[] requestedPermissions, int[] grantResults) {
        if (listenerId != 4) {
            super.onRequestPermissionsResult(listenerId, requestedPermissions, grantResults);
        } else if (PermissionHelper.isGranted(grantResults)) {
            transitionTo(UXStateEnum.UX_UNINITIALIZED);
            transitionTo(UXStateEnum.UX_INITIALIZING);
        } else {
            PermissionHelper.showPermissionDeniedDialog(getActivity(), R.string.camera_permission_explanation_title, R.string.error_camera_permission_denied);
        }
    }

    /**
     * Saves the three tutorial flags so a recreated fragment does not repeat a dismissed tutorial.
     */
    @Override // androidx.fragment.app.Fragment
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("KEY_MISNAP_AUTO_TUTORIAL", this.autoTutorialPending);
        outState.putBoolean("KEY_MISNAP_MANUAL_TUTORIAL", this.manualTutorialPending);
        outState.putBoolean("KEY_MISNAP_CHECK_BACK_TUTORIAL", this.checkBackTutorialPending);
    }

    /**
     * Registered from start to stop, so camera events reach this fragment only while it is
     * started.
     */
    @Override // androidx.fragment.app.Fragment
    public void onStart() {
        EventBus.getDefault().register(this);
        super.onStart();
    }

    /**
     * Unregisters first so no event arrives after the speech helper and shutter sound are freed.
     */
    @Override // androidx.fragment.app.Fragment
    public void onStop() {
        EventBus.getDefault().unregister(this);
        SpeechHelper speechHelper = this.speechHelper;
        if (speechHelper != null) {
            speechHelper.release();
            this.speechHelper = null;
        }
        MediaActionSound mediaActionSound = this.shutterSound;
        if (mediaActionSound != null) {
            mediaActionSound.release();
            this.shutterSound = null;
        }
        super.onStop();
    }

    /**
     * States of the workflow; see transitionTo for each entry action.
     */
    public enum UXStateEnum {
        UX_UNINITIALIZED,
        UX_REQUEST_PERMISSIONS,
        UX_INITIALIZING,
        UX_TUTORIAL,
        UX_FIRST_TIME_VIDEO_TUTORIAL,
        UX_FIRST_TIME_MANUAL_TUTORIAL,
        UX_FIRST_TIME_CHECK_BACK_TUTORIAL,
        UX_START_MISNAP_CAPTURE,
        UX_MISNAP_IS_ACTIVE,
        UX_VIDEO_TIMEOUT,
        UX_VIDEO_HELP,
        UX_MANUAL_HELP,
        UX_FINISH_MISNAP_WORKFLOW
    }
}
