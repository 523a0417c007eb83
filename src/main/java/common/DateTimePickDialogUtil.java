/*
 * Builds an alert dialog with a date picker and hour and minute number pickers, where minutes move
 * in 5-minute steps, and keeps the picked value in two strings. dateTimePicKDialog inflates the
 * pickers, seeds them through init, shows the dialog, and then calls onDateChanged once. Every
 * later picker change goes through onDateChanged, which rewrites the dialog title, dateTime and
 * dateTime2. It also raises the lowest selectable hour when the picked day is the day of minTime.
 * minTime comes from the constructor and limits both the earliest date and the earliest hour on
 * that day.
 */
package common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;

import com.belledor.express.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 此处将判断1.一个时间选择器2.一个时间日期选择器
 */
public class DateTimePickDialogUtil implements OnDateChangedListener, OnTimeChangedListener,
		android.widget.NumberPicker.OnValueChangeListener {
	private DatePicker datePicker;
	private NumberPicker hour;
	private NumberPicker minute;
	private AlertDialog ad;
	private String initDateTime;
	private Activity activity;
	/**
	 * Minute picker slots: the picker value is an index into this array, so value 3 means 15
	 * minutes.
	 */
	private String[] minutes = new String[] { "00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55", };
	boolean showDate;
	boolean showTime;
	/**
	 * dateTime is the display form shown in the title, and dateTime2 is the machine form; both are
	 * rewritten on every picker change.
	 */
	public String dateTime;
	public String dateTime2;
	/**
	 * Lower bound for selection; it stays at the construction moment when minDateTime is null,
	 * blank or fails to parse.
	 */
	private Calendar minTime = Calendar.getInstance();

	/**
	 * 日期时间弹出选择框构造函数
	 * 
	 * @param activity
	 *            ：调用的父activity
	 * @param initDateTime
	 *            初始日期时间值，作为弹出窗口的标题和日期时间初始值
	 * @param minDateTime
	 *            最早可选时间，格式 yyyy年MM月dd日 HH:mm
	 */
	public DateTimePickDialogUtil(Activity activity, String initDateTime, String minDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
		// Parse errors are only printed, leaving minTime at the current time.
		if (minDateTime != null && minDateTime.trim().length() > 0) {
			SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
			try {
				minTime.setTime(sf.parse(minDateTime));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	// 时间选择器
	public AlertDialog dateTimePicKDialog(final TextView inputDate, boolean showDate, boolean showTime,
			DialogInterface.OnClickListener onPositiveButtonClick) {
		// The showTime flag is stored but not read here; the hour and minute pickers are set up
		// either way.
		this.showDate = showDate;
		this.showTime = showTime;
		LinearLayout dateTimeLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.common_datetime,
				null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		if (showDate) {
			datePicker.setVisibility(View.VISIBLE);
		} else {
			datePicker.setVisibility(View.GONE);
		}
		hour = (NumberPicker) dateTimeLayout.findViewById(R.id.hour);
		minute = (NumberPicker) dateTimeLayout.findViewById(R.id.minute);

		// Only the hour maximum is fixed here; onDateChanged sets the minimum according to
		// minTime.
		hour.setMaxValue(23);

		minute.setDisplayedValues(minutes);
		// With 12 slots the picker range is 0 to 11, which matches the displayed values.
		minute.setMaxValue(minutes.length - 1);

		// The pickers are seeded before the value listeners are attached. ad is still null until
		// show() below, and onDateChanged calls ad.setTitle.
		init(datePicker, hour, minute);
		hour.setOnValueChangedListener(this);
		minute.setOnValueChangedListener(this);
		ad = new AlertDialog.Builder(activity)
				.setTitle(initDateTime)
				.setView(dateTimeLayout)
				.setPositiveButton("确定", onPositiveButtonClick)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						ad.dismiss();
					}
				}).show();
		ad.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.blue_color_normal));
		ad.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.blue_color_normal));

		// A first pass that sets the title, both result strings and the hour minimum from the
		// seeded picker values.
		onDateChanged(null, 0, 0, 0);
		return ad;
	}

	public void init(DatePicker datePicker, NumberPicker hourNum, NumberPicker minuteNum) {
		Calendar calendar = Calendar.getInstance();
		try {
			MyUtil.SystemOut("时间：" + initDateTime);
			// Strings shorter than 10 characters fall back to now. A 10-character date-only string
			// gets the current time appended inside getCalendarByInintData.
			if (initDateTime != null && initDateTime.length() >= 10) {
				calendar = getCalendarByInintData(initDateTime, "yyyy-MM-dd HH:mm");
			} else {
				initDateTime = calendar.get(Calendar.YEAR) + "年" + calendar.get(Calendar.MONTH) + "月"
						+ calendar.get(Calendar.DAY_OF_MONTH) + "日 " + calendar.get(Calendar.HOUR_OF_DAY) + ":"
						+ calendar.get(Calendar.MINUTE);
			}
		} catch (Exception e) {
			initDateTime = calendar.get(Calendar.YEAR) + "年" + calendar.get(Calendar.MONTH) + "月"
					+ calendar.get(Calendar.DAY_OF_MONTH) + "日 " + calendar.get(Calendar.HOUR_OF_DAY) + ":"
					+ calendar.get(Calendar.MINUTE);
			e.printStackTrace();
		}

		// minDate is a copy, so the shift and the midnight reset below leave minTime's hour for
		// onDateChanged.
		Calendar minDate = (Calendar) minTime.clone();
		// onDateChanged sets the hour minimum to minTime's hour + 1. When minTime is at 23:xx that
		// would be 24, beyond the maximum of 23, so no hour is valid that day and the earliest
		// date moves to the next day.
		if (minTime.get(Calendar.HOUR_OF_DAY) >= 23) {
			minDate.add(Calendar.DAY_OF_MONTH, 1);
		}
		minDate.set(Calendar.HOUR_OF_DAY, 0);
		minDate.set(Calendar.MINUTE, 0);
		minDate.set(Calendar.SECOND, 0);
		datePicker.setMinDate(minDate.getTimeInMillis());
		datePicker
				.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
						this);
		Integer hour = calendar.get(Calendar.HOUR_OF_DAY);
		Integer min = calendar.get(Calendar.MINUTE);
		Boolean isCompaTime = false;
		int index = 1;
		// Rounds the minute up to the first slot at or above it. For example, 17 picks index 4,
		// shown as "20", and 55 picks index 11.
		for (int i = 0; i < minutes.length; i++) {
			if (min <= Integer.parseInt(minutes[i])) {
				index = i;
				isCompaTime = true;
				break;
			}
		}
		if (isCompaTime) {
			hourNum.setValue(hour);
			minuteNum.setValue(index);
		} else {
			// Minutes 56 to 59 fit no slot, so the hour is bumped by one and the minute picker
			// keeps its current value. For example, 10:58 gives hour 11.
			index = 0;
			hourNum.setValue(hour + 1);
		}
		MyUtil.SystemOut(hour + "/" + minutes[index]);
	}

	/**
	 * Date-only variant: initDateTime is parsed as "yyyy-MM-dd", and no hour or minute pickers are
	 * seeded.
	 */
	public void init(DatePicker datePicker) {
		Calendar calendar = Calendar.getInstance();
		try {
			MyUtil.SystemOut("时间：" + initDateTime);
			if (initDateTime != null && initDateTime.length() >= 10) {
				calendar = getCalendarByInintData(initDateTime, "yyyy-MM-dd");
			} else {
				initDateTime = calendar.get(Calendar.YEAR) + "年" + calendar.get(Calendar.MONTH) + "月"
						+ calendar.get(Calendar.DAY_OF_MONTH) + "日 " + calendar.get(Calendar.HOUR_OF_DAY) + ":"
						+ calendar.get(Calendar.MINUTE);
			}
		} catch (Exception e) {
			initDateTime = calendar.get(Calendar.YEAR) + "年" + calendar.get(Calendar.MONTH) + "月"
					+ calendar.get(Calendar.DAY_OF_MONTH) + "日 " + calendar.get(Calendar.HOUR_OF_DAY) + ":"
					+ calendar.get(Calendar.MINUTE);
			e.printStackTrace();
		}

		// Unlike the overload above, minDate here is minTime itself, so the day shift and midnight
		// reset below are applied to minTime.
		Calendar minDate = minTime;
		if (minTime.get(Calendar.HOUR_OF_DAY) >= 23) {
			minDate.add(Calendar.DAY_OF_MONTH, 1);
		}
		minDate.set(Calendar.HOUR_OF_DAY, 0);
		minDate.set(Calendar.MINUTE, 0);
		minDate.set(Calendar.SECOND, 0);
		datePicker.setMinDate(minDate.getTimeInMillis());
		datePicker
				.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
						this);
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		onDateChanged(null, 0, 0, 0);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();

		// A null hour picker selects the date-only formats. The time is zeroed, though seconds
		// still come from the current clock because set() leaves SECOND untouched.
		if (hour == null) {
			calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 0, 0);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 EE");
			dateTime = sdf.format(calendar.getTime());
			ad.setTitle(dateTime);
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
			dateTime2 = sdf2.format(calendar.getTime());
		} else {
			// The minute comes from the slot array. Seconds stay at the current clock's value,
			// which shows up in dateTime2.
			calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), hour.getValue(),
					Integer.parseInt(minutes[minute.getValue()]));
			// On minTime's own day, hours up to and including minTime's hour are excluded. For
			// example, a minTime of 14:30 makes 15 the lowest hour; on any other day all 24 hours
			// are allowed.
			if (calendar.get(Calendar.DAY_OF_MONTH) == minTime.get(Calendar.DAY_OF_MONTH)
					&& calendar.get(Calendar.MONTH) == minTime.get(Calendar.MONTH)
					&& calendar.get(Calendar.YEAR) == minTime.get(Calendar.YEAR)) {
				hour.setMinValue(minTime.get(Calendar.HOUR_OF_DAY) + 1);
			} else {
				hour.setMinValue(0);
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm EE");
			dateTime = sdf.format(calendar.getTime());
			ad.setTitle(dateTime);
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			dateTime2 = sdf2.format(calendar.getTime());
		}
	}

	/**
	 * Fills in the current hour and minute for a 10-character date. On a parse failure the
	 * exception is printed and the current time is returned. With pattern "yyyy-MM-dd", parse
	 * reads only the leading date and ignores the appended time, so the result is at midnight.
	 */
	private Calendar getCalendarByInintData(String initDateTime, String type) {
		Calendar calendar = Calendar.getInstance();
		if (initDateTime.length() == 10) {
			initDateTime = initDateTime + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":"
					+ calendar.get(Calendar.MINUTE);
		}
		SimpleDateFormat df = new SimpleDateFormat(type);
		Date dt;
		try {
			dt = df.parse(initDateTime);
			calendar.setTime(dt);
		} catch (Exception e) {
			e.printStackTrace();
		}
		MyUtil.SystemOut("时间转换:" + initDateTime);
		return calendar;
	}

	/**
	 * Every hour or minute change recomputes the title and result strings the same way a date
	 * change does.
	 */
	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		onDateChanged(null, 0, 0, 0);

	}
}
