/*
 * Shows each given weekday name in a centred TextView, one per position in the array's order; the
 * array's length sets how many cells there are.
 */
package calendar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** The row of weekday names above the month grid. */
public class WeekdayHeaderAdapter extends BaseAdapter {

    private final Context context;
    private final String[] weekDays;

    public WeekdayHeaderAdapter(Context context, String[] weekDays) {
        this.context = context;
        this.weekDays = weekDays;
    }

    @Override
    public int getCount() {
        return weekDays.length;
    }

    @Override
    public String getItem(int position) {
        return weekDays[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycles a TextView convertView and rewrites its text, so a reused header never shows a
        // stale name.
        TextView header = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setText(getItem(position));
        return header;
    }
}
