/*
 * Shows cross-sell HTML cards in a `ViewPager`, one page per item, with a parallel `cards` list
 * kept index-aligned with `items`. Each page inflates a card view and sizes the pager container
 * from the card's aspect ratio and the font scale. It then loads the card HTML into its web view
 * as base64. When a callback exists, each card's delete button removes that item from both lists
 * and reports the remaining count and the page to show through `XSellCardListener`. `webView`
 * holds the view of the most recently instantiated page.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.support.AccountListSettings;
import app.support.FontScaleHelper;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.XSellWebView;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.core.models.response.HtmlContainer;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Pager of cross-sell HTML cards. cards is built from items once in the constructor and is
 * updated together with items when a card is removed.
 */
public class XSellCardPagerAdapter<T extends HtmlContainer> extends PagerAdapter {
    public Context context;
    public View.OnClickListener deleteListener;
    public List<T> items;
    public final List<AccountListSettings> cards;
    public XSellWebView webView;
    public XSellCardListener callback;

    public XSellCardPagerAdapter(final Context context, final List<T> items) {
        this(context, items, null);
    }

    public XSellCardPagerAdapter(final Context context, final List<T> items, final XSellCardListener callback) {
        this.items = items;
        this.context = context;
        this.callback = callback;
        this.cards = items.stream().map(AccountListSettings::new).collect(Collectors.toList());
    }

    /**
     * Both lists are removed at the same index to keep them aligned. The callback is non-null here
     * because delete listeners are created only when one exists. `onOneCardRemaining` fires before
     * the refresh; then either `onAllCardsRemoved` or `onCardRemoved` with the page chosen by
     * `getRemovalPage`, and finally `onDeleteFinished`.
     */
    private void removeCard(final int position, final View view) {
        items.remove(position);
        cards.remove(position);
        if (items.size() == 1) {
            callback.onOneCardRemaining();
        }
        notifyDataSetChanged();
        if (position == 0 && items.isEmpty()) {
            callback.onAllCardsRemoved();
        } else {
            final int pos = getRemovalPage(position);
            callback.onCardRemoved(pos);
        }
        callback.onDeleteFinished(116481);
    }

    // Required method for the PagerAdapter.
    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView((View)object);
    }

    // Required method for the PagerAdapter.
    @Override
    public int getCount() {
        return items.size();
    }

    // Required method for the PagerAdapter.
    @Override
    public int getItemPosition(final Object object) {
        // The default result is `POSITION_UNCHANGED`, so `notifyDataSetChanged` does not rebuild
        // pages the pager already holds.
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View cardView = inflater.inflate(R.layout.account_detail_xsell_card_top, null);

        webView = (XSellWebView) cardView.findViewById(R.id.promotionsWebviewTop);

        // The delete button is wired only for a non-empty list; without a callback it is hidden.
        if (items.size() > 0) {
            ((ViewPager) container).addView(cardView);

            Button cardButton = (Button) cardView.findViewById(R.id.promotionDeleteButton);

            if (callback != null) {
                cardButton.setOnClickListener(createDeleteListener(position, cardView));
            } else {
                cardButton.setVisibility(View.GONE);
            }
        }

        // A positive measured height is written into the container's existing layout params; zero
        // or less leaves the height as it was.
        int height = measureCardHeight(container, webView, position, context);
        if (height > 0) {
            ViewGroup.LayoutParams params = container.getLayoutParams();
            params.height = height;
        }

        // Reads from cards by position. items and cards line up at the same index.
        AccountListSettings card = cards.get(position);
        // Base64 encoding keeps characters like `#` or `%` in the HTML from being read as URL
        // syntax by `loadData`.
        webView.loadData(Base64.encodeToString(card.getContent().getBytes(), Base64.DEFAULT), "text/html", "base64");

        Animation myFadeIn = AnimationUtils.loadAnimation(context, R.anim.activity_fade_in);
        myFadeIn.setDuration(300);
        webView.startAnimation(myFadeIn);

        return cardView;
    }

    // Required method for the PagerAdapter.
    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }

    /**
     * Example: measured width 1080 with margins 20 and 20 gives 1040. A scaled ratio of 0.5 gives
     * ceil(520) = 520, and at font scale 1.3 the result is (int)(520 / 1.3) = 400. A zero width
     * falls back to the screen width.
     */
    public final int measureCardHeight(final ViewGroup parent, final View webview, final int position, final Context context) {
        double scale = FontScaleHelper.INSTANCE.getScaledValue(cards.get(position).getAspectRatio());

        float currentFontScale = context.getResources().getConfiguration().fontScale;

        webview.measure(
            View.MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth(),
                View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED)
        );

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) webview.getLayoutParams();
        int cardMeasuredWidth = webview.getMeasuredWidth();
        int cardWidth = cardMeasuredWidth - params.leftMargin - params.rightMargin;
        if (cardWidth == 0) {
            cardWidth = Utils.getScreenWidth();
        }
        int newHeight = (int)Math.ceil(cardWidth * scale);
        // Compensates for the current font scale
        return (int)(newHeight / currentFontScale);
    }

    /**
     * Sets up delete listener for xsell delete icon
     */
    public final View.OnClickListener createDeleteListener(final int position, final View view) {
        if (callback != null) {
            final T item = items.get(position);
            deleteListener = v -> {
                final int current = items.indexOf(item);
                if (current >= 0) {
                    removeCard(current, v);
                }
            };
        }
        return deleteListener;
    }

    /**
     * Takes the removed index and reads the new list size. Example: removing index 1 from three
     * cards leaves two, so page 1. Removing index 2 gives page 1, and indexes 0 or 3 and above
     * give page 0.
     */
    public final int getRemovalPage(final int position) {
        switch (position){
            case 0:
                return 0;
            case 1:
                if(items.size() == 2)
                    return 1;
                return 0;
            case  2:
                return 1;
            default:
                return 0;
        }
    }

    public interface XSellCardListener {
        /**
         * Called when a card has been removed and does not fire when
         * all cards have been removed from the adapter.
         */
        void onCardRemoved(int pos);
        void onAllCardsRemoved();
        /**
         * Called after the deletion process is finished
         */
        void onDeleteFinished(int button);
        void onOneCardRemaining();
    }

    /**
     * Shrinks and fades pages as they move off centre. Example: at position 0.1, `scaleFactor` =
     * 0.9 and alpha = 0.5 + (0.05 / 0.15) × 0.5 ≈ 0.67. At 0.5 or beyond, the scale stays at 0.85
     * and alpha at 0.5.
     */
    public static class CardPageTransformer implements ViewPager.PageTransformer {

        private static final float MIN_SCALE = 0.85f;
        private static final float MIN_TOP_ALPHA = 0.5f;

        @Override
        public void transformPage(View page, float position) {
            int pageWidth = page.getWidth();
            int pageHeight = page.getHeight();

            if (position < -1) { // [-Infinity,-1)
                page.setAlpha(0);

            } else if (position <= 1) { // [-1,1]
                // Modify the default slide transition to shrink the page as well
                float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                // Half the height and width lost to scaling; the translation pulls the shrunken
                // page back toward the centre so neighbouring pages stay close.
                float verticalMargin = pageHeight * (1 - scaleFactor) / 2;
                float horizontalMargin = pageWidth * (1 - scaleFactor) / 2;
                if (position < 0) {
                    page.setTranslationX(horizontalMargin - verticalMargin / 2);
                } else {
                    page.setTranslationX(-horizontalMargin + verticalMargin / 2);
                }

                // Scale the page down (between MIN_SCALE and 1)
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);

                page.setAlpha(MIN_TOP_ALPHA +
                        (scaleFactor - MIN_SCALE) /
                                (1 - MIN_SCALE) * (1 - MIN_TOP_ALPHA));

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                page.setAlpha(0);
            }
        }
    }
}
