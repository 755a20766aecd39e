package app.support;

import android.graphics.Color;

public class ColorUtils {

    /**
     * White and black are returned unchanged; other colors lose 12 lightness points.
     */
    public static int darkenUnlessNeutral(int color) {
        if ((color == Color.WHITE) || (color == Color.BLACK)) {
            return color;
        }
        return darkenColor(color, 12);
    }

    public static int darkenColor(int color, int darkenPercent) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);

        // convert to HSL, darken L and convert back
        float[] hsl = hsvToHsl(hsv);
        // Subtracts absolute lightness, not a relative share. For example, 0.50 becomes 0.38, and
        // values below 0 are held at 0.
        hsl[2] = hsl[2] - (darkenPercent / 100f);
        hsl[2] = (hsl[2] < 0) ? 0 : hsl[2];         // truncate to 0%
        hsv = hslToHsv(hsl);

        // apply new darker value to color
        color = Color.HSVToColor(Color.alpha(color), hsv);
        return color;
    }

    /**
     * Converts a color from the HSL (hue, saturation, lightness)
     * representation to the HSV (hue, saturation, value)
     * representation. 'h' is in the range [0, 360) and 's', 'l' are in
     * the range [0, 1].
     */
    public static float[] hslToHsv(float[] hsl) {
        float h = hsl[0];
        float hslS = hsl[1];
        float hslL = hsl[2];

        float delta = hslS * (hslL < 0.5 ? hslL : 1 - hslL);
        float hsvV = hslL + delta;
        float hsvS = 2 * delta / hsvV;
        return new float[]{h, hsvS, hsvV};
    }

    /**
     * Converts a color from the HSV (hue, saturation, value)
     * representation to the HSL (hue, saturation, lightness)
     * representation. 'h' is in the range [0, 360) and 's', 'v' are in
     * the range [0, 1].
     */
    public static float[] hsvToHsl(float[] hsv) {
        float h = hsv[0];
        float hsvS = hsv[1];
        float hsvV = hsv[2];

        // This is twice the HSL lightness; it is halved in the return statement.
        float hslL = hsvV * (2 - hsvS);
        float hslS = hsvV * hsvS / ( hslL < 1 ? hslL : 2 - hslL );
        hslS = hslS > 1 ? 1 : hslS; // clamp to 1
        return new float[]{h, hslS, hslL /= 2};
    }
}
