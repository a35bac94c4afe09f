/*
 * Lets the user pick a date on a Caldroid calendar and hands it back to the caller. The lower
 * bound, today, and the upper bound, las, both come from DataUntil.GetMaxDate; las is derived from
 * the "day" intent extra. Taps outside that range are ignored. A valid tap highlights the date and
 * un-highlights the previous one. The OK button returns the date as a yyyy-MM-dd string under
 * "date" with result code 100.
 */
package com.cyrorio.secondtime.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.cyrorio.secondtime.R;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.DataUntil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Activity using Caldroid to pick a deadline date
 * 
 * 
 */
@SuppressLint("SimpleDateFormat") 
public class SelectDateActivity extends FragmentActivity implements View.OnClickListener {

	private CaldroidFragment caldroidFragment;

	private CaldroidFragment dialogCaldroidFragment;

	private int day;
	
	private TextView titleTextView;
	
	Date las;

	private Date today;
	Date selectDate;
	private TextView tvOK;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_selectdate);

		// Falls back to 100 when the caller passes no "day" extra, so las becomes GetMaxDate(99).
		day = getIntent().getIntExtra("day", 100);

		las = DataUntil.GetMaxDate(day-1);
		
		if(today==null){
			today=DataUntil.GetMaxDate(-1);
		}
		
		AllUtil.printMsg(today.toString()+"==="+las.toString());
		// 实例化小日历
		caldroidFragment = new CaldroidFragment();

		// On recreation, the calendar restores its saved state instead of starting over on the
		// current month.
		if (savedInstanceState != null) {
			caldroidFragment.restoreStatesFromKey(savedInstanceState,
					"CALDROID_SAVED_STATE");
		} else {
			Bundle args = new Bundle();
			Calendar cal = Calendar.getInstance();
			// 指定日历样式
			args.putInt("month", cal.get(Calendar.MONTH) + 1);
			args.putInt("year", cal.get(Calendar.YEAR));
			// 设定true后,可以左右滑动日历
			args.putBoolean("enableSwipe", true);
			args.putBoolean("sixWeeksInCalendar", true);
			// las.getMonth() is also zero-based, so the same +1 shift applies here.
			args.putInt("max", las.getMonth()+1);
			// 将参数转接到日期页面
			caldroidFragment.setArguments(args);
		}

		// FragmentTransaction注册小日历
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		t.replace(R.id.calendar1, caldroidFragment);
		t.commit();

		// 点击事件
		final CaldroidListener listener = new CaldroidListener() {

			@Override
			public void onSelectDate(Date date, View view) {
				// The check compares full millisecond timestamps, so time of day counts. An
				// out-of-range tap returns early and leaves the previous selection and highlight
				// untouched.
				if(date.getTime()>las.getTime() || today.getTime()>date.getTime()){
					return;
				}
				setCustomResourceForDates(date);
				selectDate = date;
			}

			@Override
			public void onChangeMonth(int month, int year) {
			}

			@Override
			public void onLongClickDate(Date date, View view) {
			}

			@Override
			public void onCaldroidViewCreated() {
				caldroidFragment.getLeftArrowButton();
			}

		};

		caldroidFragment.setCaldroidListener(listener);

		findViewById(R.id.btnModelBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		titleTextView = (TextView) findViewById(R.id.txtHeadline);
		titleTextView.setText("日历");
		
		// The bounds are set after the listener, on the same fragment that onSelectDate checks
		// against.
		caldroidFragment.setMinDate(today);
		caldroidFragment.setMaxDate(las);
		
		tvOK=(TextView) findViewById(R.id.tvOK);
		tvOK.setOnClickListener(this);
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (caldroidFragment != null) {
			caldroidFragment.saveStatesToKey(outState, "CALDROID_SAVED_STATE");
		}

		if (dialogCaldroidFragment != null) {
			dialogCaldroidFragment.saveStatesToKey(outState,
					"DIALOG_CALDROID_SAVED_STATE");
		}
	}

	/**
	 * Remembers the last highlighted date so the next selection can repaint it white with black
	 * text.
	 */
	private Date oldData;
	private void setCustomResourceForDates(Date date) {
		if (caldroidFragment != null) {
			caldroidFragment.setBackgroundDrawableForDate(getResources().getDrawable(R.drawable.caldori_choosed),
					date);
			caldroidFragment.setTextColorForDate(R.color.white, date);
		}

		// Without the equality check, tapping the same date twice would repaint the freshly
		// highlighted cell back to white.
		if(oldData!=null&&caldroidFragment!=null&&!oldData.equals(date)){
			caldroidFragment.setBackgroundDrawableForDate(getResources().getDrawable(R.color.white),
					oldData);
			caldroidFragment.setTextColorForDate(R.color.black, oldData);
		}

		// The new colours appear only after the fragment redraws.
		caldroidFragment.refreshView();
		
		oldData=date;
	}

	

	@Override
	public void onClick(View view) {
		// A date is required: without one the activity shows a tip and stays open.
		if(selectDate==null){
			AllUtil.tip(this, "请选择一个截止日期、亲~");
		}else{
			Bundle bundle=new Bundle();
			bundle.putString("date", getSelectedDate());
			Intent intent=new Intent();
			intent.putExtras(bundle);
			// Result code 100 is used rather than RESULT_OK, so the caller must check for 100 to
			// read "date".
			setResult(100,intent);
			finish();
		}
	}
	
	private String getSelectedDate(){
		// Month and day are zero-padded to two digits, and a new formatter is built on each call.
		SimpleDateFormat s1 = new SimpleDateFormat("yyyy-MM-dd"); 
		return s1.format(selectDate);
	}

}
