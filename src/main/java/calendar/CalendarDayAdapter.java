/*
 * Renders each CalendarDay as a centred TextView, with colours set by the day's state and bold
 * type for today. The listener given to setOnDayClickListener is put on every cell, so it reads
 * the day from the clicked view's tag. Setting the listener redraws the grid so that cells already
 * shown pick it up.
 */
package calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The day cells of the month grid. Each cell carries its {@link CalendarDay} as the view tag, which
 * the day click listener reads.
 */
public class CalendarDayAdapter extends BaseAdapter {

    /**
     * Start and end cells are white on COLOR_SCHEDULE, range cells dark on COLOR_RANGE and enabled
     * days dark on transparent. Every other state, disabled and other-month days included, is
     * dimmed.
     */
    private static final int COLOR_DAY = Color.parseColor("#212121");
    private static final int COLOR_DIMMED = Color.parseColor("#BDBDBD");
    private static final int COLOR_SCHEDULE = Color.parseColor("#1565C0");
    private static final int COLOR_RANGE = Color.parseColor("#BBDEFB");

    private final Context context;
    private final List<CalendarDay> days;
    /**
     * Null until setOnDayClickListener is called; getView hands it to each cell as it is.
     */
    private View.OnClickListener dayClickListener;

    public CalendarDayAdapter(Context context, List<CalendarDay> days) {
        this.context = context;
        this.days = days;
    }

    public void setOnDayClickListener(View.OnClickListener listener) {
        dayClickListener = listener;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public CalendarDay getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView only when it is a TextView; every property is set again below because
        // a recycled cell keeps the previous day's colours, weight and tag.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        CalendarDay day = getItem(position);
        cell.setGravity(Gravity.CENTER);
        cell.setText(String.valueOf(day.getDay()));
        cell.setTypeface(null, day.isToday() ? Typeface.BOLD : Typeface.NORMAL);
        switch (day.getState()) {
            case CalendarDay.STATE_SCHEDULE_START:
            case CalendarDay.STATE_SCHEDULE_END:
                cell.setTextColor(Color.WHITE);
                cell.setBackgroundColor(COLOR_SCHEDULE);
                break;
            case CalendarDay.STATE_SCHEDULE_RANGE:
                cell.setTextColor(COLOR_DAY);
                cell.setBackgroundColor(COLOR_RANGE);
                break;
            case CalendarDay.STATE_ENABLED:
                cell.setTextColor(COLOR_DAY);
                cell.setBackgroundColor(Color.TRANSPARENT);
                break;
            default:
                cell.setTextColor(COLOR_DIMMED);
                cell.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
        cell.setTag(day);
        cell.setOnClickListener(dayClickListener);
        return cell;
    }
}
