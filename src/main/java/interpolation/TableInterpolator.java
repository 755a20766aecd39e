/*
 * Maps a time fraction to an eased value by piecewise-linear lookup in a table of evenly spaced
 * samples; subclasses supply the table.
 */
package interpolation;

import android.view.animation.Interpolator;

public abstract class TableInterpolator implements Interpolator
{
    public final float[] values;
    public final float step;

    public TableInterpolator(float[] values)
    {
        this.values = values;
        // step is the time width of one table segment, so 5 values give 0.25; the table needs at
        // least two values.
        this.step = 1f / (values.length - 1);
    }

    @Override
    public float getInterpolation(float normalizedTime)
    {
        // Times at or beyond either end return exactly 0 or 1, whatever the table's end values
        // are.
        if (normalizedTime >= 1f)
        {
            return 1.0f;
        }
        else if (normalizedTime <= 0f)
        {
            return 0.0f;
        }
        else
        {
            // Linear interpolation between the two neighbouring table values
            int index = Math.min((int) ((values.length - 1) * normalizedTime), values.length - 2);
            // With 5 values and time 0.6: index = min(2, 3) = 2, scale = (0.6 - 0.5) / 0.25 = 0.4,
            // result = values[2] + 0.4 * (values[3] - values[2]).
            final float v1 = values[index];
            final float v2 = values[index + 1];
            final float scale = (normalizedTime - (index * step)) / step;
            return v1 + (scale * (v2 - v1));
        }
    }
}
