package calendar;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.banking.bankinglibrary.R;

import java.util.List;

/**
 * The day cells of the bill pay month grid. Each cell shows its day number, carries its
 * CalendarDay as the view tag and hands taps to the listener set with setOnDayClickListener, which
 * decides from the tag whether the day can be chosen.
 */
public class CalendarDayAdapter extends BaseAdapter {

	private final Context context;
	private final List<CalendarDay> days;
	private View.OnClickListener dayClickListener;

	/** The list is read on every bind, so a caller that refills it only needs notifyDataSetChanged. */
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
		TextView cell = convertView instanceof TextView ? (TextView) convertView : newCell();
		CalendarDay day = days.get(position);
		cell.setText(String.valueOf(day.getDay()));
		cell.setTag(day);
		cell.setTypeface(null, day.isToday() ? Typeface.BOLD : Typeface.NORMAL);
		int textColor = R.color.black;
		int background = 0;
		switch (day.getState()) {
			case 0:
				textColor = R.color.grey;
				break;
			case 2:
				textColor = R.color.light_grey;
				break;
			case 4:
			case 6:
				textColor = R.color.white;
				background = R.color.button_color;
				break;
			case 5:
				background = R.color.lightest_grey;
				break;
			default:
				break;
		}
		cell.setTextColor(ContextCompat.getColor(context, textColor));
		if (background == 0) {
			cell.setBackground(null);
		} else {
			cell.setBackgroundColor(ContextCompat.getColor(context, background));
		}
		cell.setOnClickListener(dayClickListener);
		return cell;
	}

	private TextView newCell() {
		TextView cell = new TextView(context);
		cell.setGravity(Gravity.CENTER);
		int padding = context.getResources().getDimensionPixelSize(R.dimen.margin_padding_very_small);
		cell.setPadding(0, padding, 0, padding);
		return cell;
	}
}
