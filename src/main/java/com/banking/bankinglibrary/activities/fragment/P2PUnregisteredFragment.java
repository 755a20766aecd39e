/*
 * Shows the not-enrolled screen for peer-to-peer payments, with a tinted head graphic and a row of
 * tinted dollar signs that fade in one after another. setupView runs once the activity exists. It
 * tints and pads the head, works out how many dollar signs fit, and adds them to a FrameLayout,
 * keeping them in fadeViews. onResume starts a staggered fade animation on each of those views.
 * Tapping the enroll button records an analytics event, opens the registration activity and
 * finishes the host.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.theme.BrandingColors;
import app.ui.inflater.FontAttributeHelper;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PRegistrationActivity;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.utils.Utils;

import tracking.AnalyticsTracker;

public class P2PUnregisteredFragment extends BaseBankingFragment {

    /**
     * Filled by addDollarSignViews in setupView and animated in onResume; lastIndex marks the
     * final sign, which is treated differently.
     */
    public ImageView fadeViews[];
    public int lastIndex;
    public int itemCount;
    public Button enrollButton;

    /**
     * Used only for the last dollar sign; it sets the view VISIBLE when its animation starts.
     */
    public class VisibilityAnimationListener implements Animation.AnimationListener {
        public ImageView target;

        public VisibilityAnimationListener(ImageView target) {
            this.target = target;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            if (null != target) {
                target.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel; at density 2.625, 12dp gives 31.5,
     * which rounds to 32.
     */
    public final int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getAppContext().getResources().getDisplayMetrics();
        return Math.round(dp * (displayMetrics.density));
    }

    public void setupView() {
        requestDialog(0);

        applyTypefaces();

        final boolean landscape = Utils.isLandscape();

        final int color = BrandingColors.getFiColor();
        final Drawable d = Utils.getDrawableById(R.drawable.p2p_not_enrolled_head);
        // Both the head and each dollar sign are tinted with the branding color in XOR mode.
        d.setColorFilter(color, PorterDuff.Mode.XOR);
        final int pWidth = d.getIntrinsicWidth();

        final ImageView head = (ImageView) findViewFromAny(R.id.p2p_head);
        head.setImageDrawable(d);
        int m = head.getPaddingLeft();

        // In portrait, left padding grows by 20% of the head's intrinsic width; a 200px head adds
        // 40px.
        if (!landscape) {
            m += (int) (pWidth * 0.2);
            head.setPadding(m, head.getPaddingTop(), head.getPaddingRight(), head.getPaddingBottom());
        }

        // Signs are spaced 12dp apart horizontally and placed 4dp from the top of the holder.
        final int spacing = dpToPx(12), y = dpToPx(4);
        final Bitmap dollarBM = BitmapFactory.decodeResource(getResources(), R.drawable.p2p_not_enrolled_dollar_sign);
        int dollarBMSize = dollarBM.getWidth();
        // Landscape always uses five signs, whatever the screen width.
        if (landscape) {
            itemCount = 5;
        } else {
            final DisplayMetrics dm = new DisplayMetrics();
            getHostWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Example: a 1080px-wide screen, a 200px head, m of 40 after padding, a 48px bitmap
            // and a 36px spacing give armWidth 440. That yields (440 + 40 - 24) / 36 = 12 signs.
            int armWidth = (dm.widthPixels - pWidth) / 2;

            // how many dollar signs fit in the space beside the head
            itemCount = (armWidth + m - dollarBMSize / 2) / spacing;
        }

        // With zero signs, lastIndex is -1, so no view matches it in onResume.
        lastIndex = itemCount - 1;
        addDollarSignViews(dollarBM, color, spacing, y);
    }

    public final void applyTypefaces() {
        Typeface regular = FontAttributeHelper.getTypefaceByIndex(context, 13);
        Typeface thin = FontAttributeHelper.getTypefaceByIndex(context, 9);
        ((TextView) findViewFromAny(R.id.text_title)).setTypeface(regular);
        ((TextView) findViewFromAny(R.id.text_top)).setTypeface(thin);
        enrollButton.setTypeface(thin);
    }

    public final void addDollarSignViews(Bitmap dollarBM, int color, final int spacing, int y) {
        final FrameLayout rest = (FrameLayout) findViewFromAny(R.id.p2p_anim_holder);

        fadeViews = new ImageView[itemCount];
        for (int i = 0; i < itemCount; i++) {
            // Each view gets its own drawable over a fresh mutable copy of the decoded bitmap
            // before tinting.
            final Drawable tintedDollar = new BitmapDrawable(dollarBM.copy(dollarBM.getConfig(), true));
            final ImageView v = new ImageView(getActivity());
            v.setVisibility(ImageView.VISIBLE);
            tintedDollar.setColorFilter(color, PorterDuff.Mode.XOR);
            v.setImageDrawable(tintedDollar);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dollarBM.getWidth(), dollarBM.getHeight(), Gravity.LEFT);
            // Each sign sits at its slot's position, i * spacing from the left.
            params.leftMargin = i * spacing;
            params.topMargin = y;
            rest.addView(v, params);
            fadeViews[i] = v;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        fragmentView = inflateWithFactory(inflater).inflate(R.layout.p2p_unregistered_layout, null);
        enrollButton = (Button) findViewFromAny(R.id.Btn_P2PEnroll);
        // Clicks are routed to this fragment's onClick.
        enrollButton.setOnClickListener(this);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView because it needs the host window's display
        // metrics.
        setupView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // fadeViews stays null until setupView has run.
        if (null != fadeViews) {
            for (int x = 0; x < fadeViews.length; x++) {
                if (null != fadeViews[x]) {
                    final AnimationSet aSet = new AnimationSet(false);

                    final Animation fadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.p2p_unenrolled_fade_in);
                    final Animation fadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.p2p_unenrolled_fade_out);
                    aSet.addAnimation(fadeIn);

                    // Every sign but the last gets the fade-out as well. The last gets only the
                    // fade-in plus the listener that makes it visible.
                    if (x != lastIndex) {
                        aSet.addAnimation(fadeOut);
                    } else {
                        aSet.setAnimationListener(new VisibilityAnimationListener(fadeViews[x]));
                    }

                    // Staggers the starts by 100ms each: sign 0 starts at 200ms and sign 3 at
                    // 500ms.
                    aSet.setStartOffset(200 + x * 100);
                    fadeViews[x].startAnimation(aSet);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.track(IfsAppState.TRACK_POPMONEY_USER_REGISTRATION);
        Intent P2PRegIntent = new Intent(getAppContext(), P2PRegistrationActivity.class);
        // Forwards the bottom-navigation flag from the host's intent, defaulting to false, so the
        // registration screen knows how it was reached.
        if (null != getActivity().getIntent()) {
            P2PRegIntent.putExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", getActivity().getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false));
        }
        startActivity(P2PRegIntent);
        finishHost();
    }
}
