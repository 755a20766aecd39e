/*
 * Month calendar for choosing a schedule date within a range of business dates. initLayout
 * inflates the layout, starts on the current month, fills dayCells through populateDays and binds
 * them to a CalendarDayAdapter; the arrows call nextMonth and previousMonth, which move
 * monthHelper, refill the same list and notify the adapter. A day click inside the business range
 * goes to handleDateSelection, which sets scheduleStartDate and scheduleEndDate (only the end in
 * the post-date model); if BusinessDates accepts the date, updateDisplay writes the labels and
 * moves to its month, otherwise the previous dates are restored.
 */
package com.banking.bankinglibrary.tab.components.calendarcontrol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.MonthDisplayHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import calendar.CalendarDay;
import calendar.CalendarDayAdapter;
import calendar.WeekdayHeaderAdapter;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.BusinessDate.BusinessDate;
import com.banking.bankinglibrary.utils.Utils;

import listeners.DateChangedListener;
import listeners.ErrorNotificationListener;

import app.support.BusinessDates;
import app.support.DateTimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TreeMap;

public class CalendarControl extends LinearLayout implements View.OnClickListener {

	public Context context;
	public CalendarDayAdapter calendarAdapter;
	public GridView calendarGrid;
	public TextView headerView;
	public ImageView nextButton, prevButton;
	public View contentView;
	public TextView sendDateView;
	public TextView deliverDateView;

	public MonthDisplayHelper monthHelper;

	/**
	 * In the post-date model a selection changes only scheduleEndDate; otherwise it sets the start
	 * and derives the end.
	 */
	public boolean postDateModel;
	public CalendarDay scheduleStartDate;
	public CalendarDay scheduleEndDate;
	/**
	 * Keyed by a millisecond time; updateSelection looks entries up by a selected day's getTime(),
	 * and the first and last entries bound the clickable range and the next arrow.
	 */
	public TreeMap<Long, BusinessDate> businessDates;

	/**
	 * The same list instance is handed to the adapter, so populateDays clears and refills it
	 * rather than replacing it.
	 */
	public List<CalendarDay> dayCells = new ArrayList<CalendarDay>();
	public Calendar todayDate = null;

	public CalendarControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initLayout();
	}

	public CalendarControl(Context context) {
		super(context);
		this.context = context;
		initLayout();
	}

	public ErrorNotificationListener getNotificationListener(){
		return null;
	}

	public DateChangedListener getDateChangeNotificationListener(){
		return null;
	}

	public void setOnErrorNotificationListener(ErrorNotificationListener listener){

	}

	public void setOnDateChangedNotification(DateChangedListener listener){

	}

	public final String formatMonthTitle(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("MMMM yyyy");
		return formatter.format(date);
	}

	public void initLayout() {
		Utils.setAppContext(context);
		contentView = LayoutInflater.from(context).inflate(R.layout.calendarcontrol, null);
		addView(contentView);
		nextButton = (ImageView)contentView.findViewById(R.id.next_month);
		prevButton = (ImageView)contentView.findViewById(R.id.prev_month);
		nextButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		headerView = (TextView)contentView.findViewById(R.id.txt_header_string);
		// initDateViews must run before populateDays, which reads monthHelper and uses the arrows
		// and header found above.
		initDateViews();
		clearPostDateModel();
		populateDays();

		// calendarGrid first binds the weekday header grid, then is reassigned to the day grid,
		// which it keeps referring to.
		calendarGrid=(GridView)contentView.findViewById(R.id.grd_calender_day_header);
		calendarGrid.setAdapter(new WeekdayHeaderAdapter(context, getResources().getStringArray(R.array.week_day_header_array)));

		calendarGrid=(GridView)contentView.findViewById(R.id.grd_calender);
		calendarAdapter = new CalendarDayAdapter(context, dayCells);
		calendarGrid.setAdapter(calendarAdapter);
		calendarAdapter.setOnDayClickListener(this);
		// Loaded after populateDays, so the button states are refreshed once the dates are set.
		businessDates = BusinessDates.getBusinessDates();
		setBackButtonState();
	}

	public final void initDateViews() {
		todayDate = new GregorianCalendar();
		int month = todayDate.get(Calendar.MONTH);
		int year = todayDate.get(Calendar.YEAR);
		monthHelper = new MonthDisplayHelper(year, month);
		int curMonth = monthHelper.getMonth();

		sendDateView = (TextView)contentView.findViewById(R.id.txt_sendDate);
		deliverDateView = (TextView)contentView.findViewById(R.id.txt_deliverDate);
	}

	public final void populateDays() {

		dayCells.clear();

		setBackButtonState();
		int year = monthHelper.getYear();
		int month = monthHelper.getMonth();
		// Neighbouring months wrap at 0 and 11; the year changes only for previous-month days
		// shown in January and next-month days shown in December.
		int nextMonth = month +1;
		if(nextMonth>=12){
			nextMonth = 0;
		}
		int prevMonth= month-1;
		if(prevMonth<0){
			prevMonth = 11;
		}
		int nextYear = year + 1;
		int prevYear = year - 1;
		Calendar calendarInfo = new GregorianCalendar();
		int currentMonth = calendarInfo.get(Calendar.MONTH);
		int currentYear = calendarInfo.get(Calendar.YEAR);
		int currentDay = 0;
		// currentDay stays 0 unless the shown month is the current one; then days before today get
		// state 0 below.
		if(monthHelper.getYear()==currentYear && monthHelper.getMonth()==currentMonth)
			currentDay = calendarInfo.get(Calendar.DAY_OF_MONTH);
		
		calendarInfo.set(Calendar.DAY_OF_MONTH, 1);
		calendarInfo.set(Calendar.MONTH, monthHelper.getMonth());
		calendarInfo.set(Calendar.YEAR, monthHelper.getYear());
		setHeaderText(formatMonthTitle(calendarInfo.getTime()));

		// MonthDisplayHelper lays a month out in six week rows
		for (int weekRow = 0; weekRow < 6; weekRow++) {
			int[] daysInWeek = monthHelper.getDigitsForRow(weekRow);

			for (int day = 0; day < daysInWeek.length; day++) {

				int dayOfMonth = daysInWeek[day];
				CalendarDay dayToAdd = null;
				int cellYear = year;
				int cellMonth = month;
				// Cells of the shown month get state 0 in the first and last columns (Sunday and
				// Saturday with MonthDisplayHelper's default week start), when isPastDate holds,
				// or before today in the current month; the rest get state 3.
				if(isDayEnabled(dayOfMonth,weekRow,day)){
					if(day ==0 || day==6 || isPastDate(dayOfMonth, month, year) || ((currentDay!=0)&&(dayOfMonth<currentDay))){
						dayToAdd = new CalendarDay(dayOfMonth, month, year, 0);
					}
					else{
						dayToAdd = new CalendarDay(dayOfMonth, month, year, 3);
					}
				}
				else{

					// Cells outside the shown month get state 2 and take the neighbouring month,
					// using the same over-15 and under-15 split as isDayEnabled.
					if(((weekRow==0) ||(weekRow==1)) && (dayOfMonth>15)){
						if(month==0){
							cellYear = prevYear;
							cellMonth = prevMonth;
						}
						else{
							cellMonth = prevMonth;
						}
					}
					else if(((weekRow==4) ||(weekRow==5)|| (weekRow ==6)) && (dayOfMonth<15)){
						if(month == 11){
							cellYear = nextYear;
							cellMonth = nextMonth;
						}
						else{
							cellMonth = nextMonth;
						}
					}
					dayToAdd = new CalendarDay(dayOfMonth,cellMonth,cellYear,2);
				}
				// Schedule states override the ones above and are tested in this order, so the
				// first match wins; range and start are not marked in the post-date model, the end
				// always is.
				if(isInScheduleRange(dayOfMonth, cellMonth, cellYear) && !postDateModel){
					dayToAdd = new CalendarDay(dayOfMonth, cellMonth, cellYear, 5);
				}
				else if(isScheduleStart(dayOfMonth, cellMonth, cellYear) && !postDateModel){
					dayToAdd = new CalendarDay(dayOfMonth, cellMonth, cellYear, 4);
				}
				else if (isScheduleEnd(dayOfMonth, cellMonth, cellYear)){
					dayToAdd = new CalendarDay(dayOfMonth, cellMonth, cellYear, 6);
				}
				
				// Because currentDay is 0 outside the current month, only cells of the current
				// month can be flagged as today.
				if(dayOfMonth == currentDay && cellMonth == currentMonth && cellYear == currentYear){
					dayToAdd.setToday(true);
				}
				dayCells.add(dayToAdd);
			}
		}
	}

	public final boolean canGoPrevMonth(){
		Calendar calendar = new GregorianCalendar();
		int currentMonth = calendar.get(Calendar.MONTH);
		int currentYear = calendar.get(Calendar.YEAR);
		// Going back stops at the current month; the arrow is enabled for any other shown month.
		return !((currentMonth == monthHelper.getMonth()) && (currentYear ==monthHelper.getYear()));
	}

	@SuppressLint("NewApi")
	public final boolean canGoNextMonth(){
		boolean ret = false;
		if(businessDates!=null && !businessDates.isEmpty()){
			BusinessDate foundDt = businessDates.lastEntry().getValue();
			if(foundDt!=null){
				Date dt = foundDt.getPaymentDate();
				// Date.getYear counts from 1900 and getMonth is zero-based like
				// MonthDisplayHelper, so the arrow disables on the month of the last business
				// date's payment; with no business dates it stays disabled.
				ret = !((dt.getYear()==(monthHelper.getYear()-1900)) &&(dt.getMonth()==monthHelper.getMonth()));
			}
		}
		return ret;
	}

	public void setBackButtonState()
	{

		boolean prevEnable = canGoPrevMonth();
		prevButton.setEnabled(prevEnable);
		// Each image follows the enabled state, so an enabled button gets the
		// arrow_*_enabled resource.
		prevButton.setImageResource(prevEnable ?  R.drawable.arrow_left_enabled : R.drawable.arrow_left_disabled);

		boolean nextEnable = canGoNextMonth();
		nextButton.setEnabled(nextEnable);
		nextButton.setImageResource(nextEnable  ? R.drawable.arrow_right_enabled : R.drawable.arrow_right_disabled);
	}

	public boolean isDayEnabled(int day,int weekNumber,int dayInWeek){
		boolean enable = true;

		// Row position decides the month: a month starting on a Wednesday could show 28, 29, 30,
		// 1, 2, 3, 4 in row 0, where 28 to 30 exceed 15 and count as the previous month; small
		// digits in the last rows count as the next month.
		if((day>15) && ((weekNumber ==0)||(weekNumber ==1)))
			enable = false;
		if((day<15) && ((weekNumber ==4)||(weekNumber ==5)|| (weekNumber ==6)))
			enable = false;
		return enable;
	}

	@SuppressLint("NewApi")
	public final boolean isInBusinessRange(CalendarDay day){

		boolean ret = false;
		if(businessDates!=null && !businessDates.isEmpty()){
			BusinessDate maxDt=null,minDt=null;
			// firstEntry and lastEntry hold the lowest and highest keys; the day counts when its
			// time lies between their payment dates, both ends included.
			maxDt = businessDates.lastEntry().getValue();
			minDt = businessDates.firstEntry().getValue();
			if((minDt!=null)&&(maxDt!=null)){
				Date dt = day.getDate();
				if((dt.getTime()>=minDt.getPaymentDate().getTime()) && (dt.getTime()<=maxDt.getPaymentDate().getTime())){
					ret = true;
				}
			}
		}
		return ret;
	}

	public boolean isInScheduleRange(int day,int month,int year){

		boolean ret = false;
		if((scheduleStartDate!=null) && (scheduleEndDate!=null)){
			CalendarDay curDt = new CalendarDay(day, month, year);
			ret = BusinessDates.isInRange(scheduleEndDate,
				scheduleStartDate, curDt);
		}
		return ret;
	}

	public boolean isScheduleStart(int day,int month,int year){

		boolean ret = false;
		if((scheduleStartDate!=null)){
			ret = ((scheduleStartDate.getDay() == day) &&
					(scheduleStartDate.getMonth() == month) &&
					(scheduleStartDate.getYear() == year));
		}
		return ret;
	}

	public final boolean isScheduleEnd(int day,int month,int year){

		boolean ret = false;
		if((scheduleEndDate!=null)){
			ret = ((scheduleEndDate.getDay() == day) &&
					(scheduleEndDate.getMonth() == month) &&
					(scheduleEndDate.getYear() == year));
		}
		return ret;
	}

	public boolean isPastDate(int day,int month, int year){
		boolean ret = true;
		// GregorianCalendar months are zero-based like the other values here; true means
		// BusinessDates rejects the date.
		GregorianCalendar calendar= new GregorianCalendar(year, month, day);
		Date dt = calendar.getTime();
		ret = !BusinessDates.isValidDate(dt);
		return ret;
	}


	public synchronized void nextMonth() {

		if(canGoNextMonth()){
			monthHelper.nextMonth();
			populateDays();
			calendarAdapter.notifyDataSetChanged();
		}
	}

	public synchronized void previousMonth(){
		if(canGoPrevMonth()){
			monthHelper.previousMonth();
			populateDays();
			calendarAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View view) {

		if(view.getId()==R.id.next_month){
			nextMonth();
		}
		else if(view.getId()==R.id.prev_month){
			previousMonth();
		}
		else{
			// Any other clicked view is read as a day cell and must carry a CalendarDay tag; days
			// outside the business range are ignored.
			CalendarDay sel = (CalendarDay)view.getTag();
			if(isInBusinessRange(sel)){
				handleDateSelection(sel);
			}
		}
	}

	public final void clearPostDateModel(){
		postDateModel = false;
	}

	public void setPostDateModel(boolean postDateModel){
		this.postDateModel = postDateModel;
	}

	public final void updateSelection(CalendarDay sel){
		if(!postDateModel){
			scheduleStartDate = sel;
			Calendar cal = sel.getCalendar();
			// The end date becomes the expected delivery date stored under the selected day's
			// millisecond key; without a matching entry the previous end date is kept.
			TreeMap<Long, BusinessDate> dt = businessDates;
			if(dt!=null){
				BusinessDate bDate = dt.get(cal.getTime().getTime());
				if(bDate!=null){
					CalendarDay deliveryDay = new CalendarDay(bDate.getExpectedDeliveryDate());
					scheduleEndDate = deliveryDay;
				}
			}
		}
		else{
			scheduleEndDate = sel;
		}
	}

	public void setSelectedDate(Date date){

		CalendarDay sel =  new CalendarDay(date);
        updateSelection(sel);
        updateDisplay();
	}

	public void handleDateSelection(CalendarDay sel){

		// Previous dates are kept so a rejected selection leaves the schedule as it was; -1 below
		// stands for no error.
		CalendarDay startBk = scheduleStartDate;
		CalendarDay endBk = scheduleEndDate;

		updateSelection(sel);
		int error =   -1;
		if(!BusinessDates.isValidDate(sel.getDate())){
			error =  BusinessDates.getDateError(sel.getDate());
		}

		if(error == -1){

			updateDisplay();
		}
		else{
			// invalid selection: restore the previous schedule
			scheduleEndDate = endBk;
			scheduleStartDate = startBk;
		}

	}

	public Calendar getScheduleStartDate(){
		CalendarDay obj = scheduleStartDate;
		Calendar ret = null;
		if(obj!=null){
			ret = obj.getCalendar();
		}
		return ret;
	}

	public Calendar getScheduleEndDate(){

		CalendarDay obj = scheduleEndDate;
		Calendar ret = null;
		if(obj!=null){
			ret = obj.getCalendar();
		}
		return ret;
	}

	public void updateDisplay(){

		// In deliver-by-only mode the send field shows the end date under a deliver-by title and
		// the separate delivery row is hidden.
		if(BusinessDates.isDeliverByOnly()){
			TextView hdrView = (TextView)findViewById(R.id.txt_sendON);
			hdrView.setText(Utils.getStringOrNull(R.string.calender_deliver_by));
			TextView movingHdr = (TextView)findViewById(R.id.txt_deliverBY);
			findViewById(R.id.img_footer_seperator).setVisibility(View.GONE);
			movingHdr.setVisibility(View.GONE);
			deliverDateView.setVisibility(View.GONE);
			if(scheduleEndDate!=null){
				sendDateView.setText(DateTimeUtils.formatUsDate(scheduleEndDate.getCalendar().getTime()));
			}
		}
		else{
			// The send date is shown only when scheduleStartDate is set.
			if(scheduleStartDate!=null)
				sendDateView.setText(DateTimeUtils.formatUsDate(scheduleStartDate.getCalendar().getTime()));
			if(scheduleEndDate!=null)
				deliverDateView.setText(DateTimeUtils.formatUsDate(scheduleEndDate.getCalendar().getTime()));
		}

		// Moves to the selected date's month, the end in the post-date model and the start
		// otherwise; adjacent months go through the guarded nextMonth and previousMonth, any other
		// month, including the same one or a neighbour across a year boundary, is rebuilt
		// directly.
		CalendarDay obj = postDateModel ? scheduleEndDate : scheduleStartDate;

		if((monthHelper.getMonth()+1)==obj.getMonth() &&
				(monthHelper.getYear()==obj.getYear()))
			nextMonth();
		else if((monthHelper.getMonth()-1)==obj.getMonth() &&
				(monthHelper.getYear()==obj.getYear()))
			previousMonth();
		else{
			monthHelper = new MonthDisplayHelper(obj.getYear(), obj.getMonth());
			populateDays();
			calendarAdapter.notifyDataSetChanged();
		}
	}

	public void setHeaderText(String headerText){
		headerView.setText(headerText);
	}

	public void setBusinessDates(TreeMap<Long, BusinessDate> dates){

		// Replacing the map does not refresh the cells or arrows; they change on the next
		// populateDays or setBackButtonState.
		businessDates = dates;
	}

	public int getMonth(){
		return monthHelper.getMonth();
	}
	
	public int getYear(){
		return monthHelper.getYear();
	}
	
	public Calendar getTodayDate() {
		return todayDate;
	}

}
