/*
 * Builds colours, drawables and ColorStateLists for themed views from branding colours and colour
 * resources. Small helpers blend a colour towards white, replace its alpha from a percentage and
 * judge lightness by weighted luminance. The state lists rely on Android's first-match order, so
 * specific entries come first and an empty set at the end covers all remaining states. Methods
 * that read branding or resources do so on every call, and nothing is cached.
 */
package com.banking.bankinglibrary.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;

import com.banking.bankinglibrary.R;

import app.support.ColorUtils;
import app.support.ContextUtils;
import app.theme.BrandingColors;

public final class ColorConfig {

    /**
     * theme holds the text isGradientThemed searches for in the gradient_theme string; NONE is
     * never searched.
     */
    public enum ColorTheme {
        LIGHT("LIGHT"),
        DARK("DARK"),
        NONE("NONE");

        public final String theme;

        ColorTheme(String theme) {
            this.theme = theme;
        }
    }

    /**
     * t = 0 gives a and t = 1 gives b, while t outside 0..1 extrapolates; lerp(100, 255, 0.5) =
     * 177.5.
     */
    public static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    /**
     * Moves each RGB channel towards 255 by fraction and keeps alpha, truncating on the cast. For
     * example, red 100 at 0.5 becomes 177, fraction 0 returns the colour and 1 gives white.
     */
    public static int lighten(int color, float fraction) {
        final float r = Color.red(color);
        final float g = Color.green(color);
        final float b = Color.blue(color);

        return Color.argb(
                Color.alpha(color),
                (int) lerp(r, 255f, fraction),
                (int) lerp(g, 255f, fraction),
                (int) lerp(b, 255f, fraction));
    }

    /**
     * alpha goes through Utils.percentToByte as a percentage, and the colour's own alpha is
     * discarded.
     */
    public static int withAlpha(int alpha, int color) {
        return Color.argb(
                Utils.percentToByte(alpha),
                Color.red(color),
                Color.green(color),
                Color.blue(color));
    }

    /**
     * Drawable for the up-indicator on the action-bar, for the small arrow to
     * indicate it's not the root page.
     *
     * @param tintColor The color in which the drawable should be tinted
     * @return The up-indicator drawable
     */
    public static Drawable tintUpIndicator(int tintColor) {
        final Drawable drawable = Utils.getDrawableById(R.drawable.up_indicator_icon);
        // SRC_ATOP paints tintColor only over the drawable's opaque pixels, keeping its shape.
        drawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
        return drawable;
    }

    /**
     * Normal shows the FI colour under a white outline, pressed a darker or grey fill under it,
     * and any other state the outline alone. The one edges drawable is shared by all three layer
     * lists.
     */
    public static StateListDrawable createStateDrawable() {
        // RectShape with a STROKE paint draws only the outline, 2 dp converted to pixels.
        final ShapeDrawable edges = new ShapeDrawable();
        edges.setShape(new RectShape());
        edges.getPaint().setColor(Color.WHITE);
        edges.getPaint().setStrokeWidth(ContextUtils.dpToPx(Utils.getAppContext(), 2));
        edges.getPaint().setStyle(Paint.Style.STROKE);

        final ShapeDrawable center = new ShapeDrawable();
        center.getPaint().setColor(Color.TRANSPARENT);

        final ShapeDrawable overlay = new ShapeDrawable();
        overlay.getPaint().setColor(BrandingColors.getFiColor());

        LayerDrawable normalState = new LayerDrawable(new Drawable[] { overlay, edges, center });

        // With white login menu items, pressing shows light_grey; otherwise it shows the FI colour
        // passed through darkenColor with 32.
        final int overlayColor = BrandingColors.getLoginMenuItemColor() == Color.WHITE ?
                Utils.getColorById(R.color.light_grey) : ColorUtils.darkenColor(BrandingColors.getFiColor(), 32);
        final ShapeDrawable overlay2 = new ShapeDrawable();
        overlay2.getPaint().setColor(overlayColor);

        LayerDrawable pressedState = new LayerDrawable(new Drawable[] { overlay2, edges });
        LayerDrawable disabledState = new LayerDrawable(new Drawable[] { edges, center });

        StateListDrawable states = new StateListDrawable();
        // The first matching entry wins, so the enabled, unpressed, unfocused, unselected state is
        // checked before pressed, and the empty set catches the rest.
        states.addState(new int[] {-android.R.attr.state_focused, -android.R.attr.state_selected, android.R.attr.state_enabled, -android.R.attr.state_pressed}, normalState);
        states.addState(new int[] {android.R.attr.state_pressed}, pressedState);
        states.addState(new int[] {}, disabledState);

        return states;
    }

    public static boolean isLightColor(int color) {
        // Uses the common luma weights and ignores alpha, so 128 or more counts as light. Pure red
        // gives 255 × 0.299 = 76.2, so dark, while pure green gives 149.7, so light.
        final boolean lightness = (!(Color.red(color) * 0.299 + Color.green(color) * 0.587 + Color.blue(color) * 0.114 < 128));
        return lightness;
    }

    /**
     * contains is case-sensitive, so any value with upper-case LIGHT or DARK anywhere in it
     * counts, such as DARK_BLUE.
     */
    public static boolean isGradientThemed(Context context) {
        final String gradientTheme = getGradientTheme(context);

        return (gradientTheme.contains(ColorTheme.LIGHT.theme) || gradientTheme.contains(ColorTheme.DARK.theme));
    }

    public static String getGradientTheme(Context context) {
        return context.getResources().getString(R.string.gradient_theme);
    }

    /**
     * Focus is matched first, so a focused view that is pressed keeps the normal colour. Pressing
     * shows lightest_grey when that colour is white, otherwise the colour darkened with 32.
     */
    public static ColorStateList primaryColorStates() {
        final int pressedColor = BrandingColors.getLoginMenuItemColor() == Color.WHITE ?
                Utils.getColorById(R.color.lightest_grey) : ColorUtils.darkenColor(BrandingColors.getLoginMenuItemColor(), 32);

        return new ColorStateList(
                new int[][] {
                        new int[] {android.R.attr.state_focused},
                        new int[]{android.R.attr.state_pressed},
                        new int[]{}
                },
                new int[] {
                        BrandingColors.getLoginMenuItemColor(),
                        pressedColor,
                        BrandingColors.getLoginMenuItemColor()
                }
        );
    }

    /**
     * Checked items take the FI colour, and every other state takes light_grey.
     */
    public static ColorStateList checkedTextColors() {
        return new ColorStateList(
                new int[][] {
                        new int[] { android.R.attr.state_checked },
                        new int[] { }
                },
                new int[] {
                        BrandingColors.getFiColor(),
                        Utils.getColorById(R.color.light_grey)
                }
        );
    }
    /**
     * In match order, a focused view keeps textColor even while pressed or disabled. Pressed
     * darkens it with 32, including when disabled, and only unfocused, unpressed disabled views
     * get disabled_btn_text.
     */
    public static ColorStateList buttonTextColors(int textColor) {
        return new ColorStateList(
                new int[][] {
                        new int[] { android.R.attr.state_focused },
                        new int[] { android.R.attr.state_pressed },
                        new int[] { -android.R.attr.state_enabled },
                        new int[] { }
                },
                new int[] {
                        textColor,
                        ColorUtils.darkenColor(textColor, 32),
                        Utils.getColorById(R.color.disabled_btn_text),
                        textColor
                }
        );
    }
    /**
     * Same state order as buttonTextColors, applied to the branding button colour, with
     * tertiary_button_background when disabled.
     */
    public static ColorStateList tertiaryButtonColors() {
        return new ColorStateList(
                new int[][] {
                        new int[] { android.R.attr.state_focused },
                        new int[] { android.R.attr.state_pressed },
                        new int[] { -android.R.attr.state_enabled },
                        new int[] { }
                },
                new int[] {
                        BrandingColors.getButtonColor(),
                        ColorUtils.darkenColor(BrandingColors.getButtonColor(), 32),
                        Utils.getColorById(R.color.tertiary_button_background),
                        BrandingColors.getButtonColor()
                }
        );
    }

    /**
     * Same four states built on secondary_button_background, with tertiary_button_background when
     * disabled.
     */
    public static ColorStateList secondaryButtonColors() {
        return new ColorStateList(
                new int[][] {
                        new int[] { android.R.attr.state_focused },
                        new int[] { android.R.attr.state_pressed },
                        new int[] { -android.R.attr.state_enabled },
                        new int[] { }
                },
                new int[] {
                        Utils.getColorById(R.color.secondary_button_background),
                        ColorUtils.darkenColor(Utils.getColorById(R.color.secondary_button_background), 32),
                        Utils.getColorById(R.color.tertiary_button_background),
                        Utils.getColorById(R.color.secondary_button_background)
                }
        );
    }

    /**
     * Same four states built on tertiary_button_background, with lightest_grey as the only colour
     * not derived from it.
     */
    public static ColorStateList lightestButtonColors() {
        return new ColorStateList(
                new int[][] {
                        new int[] { android.R.attr.state_focused },
                        new int[] { android.R.attr.state_pressed },
                        new int[] { -android.R.attr.state_enabled },
                        new int[] { }
                },
                new int[] {
                        Utils.getColorById(R.color.tertiary_button_background),
                        ColorUtils.darkenColor(Utils.getColorById(R.color.tertiary_button_background), 32),
                        Utils.getColorById(R.color.lightest_grey),
                        Utils.getColorById(R.color.tertiary_button_background)
                }
        );
    }

}
