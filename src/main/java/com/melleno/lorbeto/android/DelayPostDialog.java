/*
 * Lets the user pick when a slogan will be published. The constructor inflates the layout, presets
 * the pickers, wires the listeners and fills the label once. Each date or time change calls
 * refreshTimeLabel, which rebuilds the instant from both pickers, shows it, and copies it into the
 * activity's delayTime with timeSet raised. The OK path calls submit, which passes the instant to
 * the activity's timer only if it lies in the future.
 */
package com.melleno.lorbeto.android;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.share.util.DateFormatter;

import java.util.Calendar;
import java.util.Date;

class DelayPostDialog extends Dialog
{
    final DrWriteSloganActivity activity;
    private TextView timeLabel;
    private Button okButton;
    private Button cancelButton;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private Context context;

	public DelayPostDialog(DrWriteSloganActivity activity,
			Context context)
	{
		super(context);
		this.activity = activity;
	    this.context = context;
	    // FEATURE_NO_TITLE must be requested before setContentView, or the
	    // call throws.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.dr_dialog_delaypostslogan);
	    initViews();
	    // Runs after initViews, since it uses the buttons and the time picker found there.
	    bindListeners();
	    // Because this runs here, the activity already holds the default delay, with timeSet true,
	    // as soon as the dialog is built.
	    refreshTimeLabel();
	}

    private void initViews() {
        timeLabel = (TextView) findViewById(R.id.textView_timeshow);
        okButton = ((Button) findViewById(R.id.button_ok));
        cancelButton = ((Button) findViewById(R.id.button_cancel));
        datePicker = ((DatePicker) findViewById(R.id.datePicker));
        Calendar localCalendar = Calendar.getInstance();
        timePicker = ((TimePicker) findViewById(R.id.timePicker));
        timePicker.setIs24HourView(true);
        // Default to one hour from now, on the day of that hour
        localCalendar.add(Calendar.HOUR_OF_DAY, 1);
        // Example: at 23:30 the calendar becomes 00:30 on the next day, so the hour picker shows 0
        // and the date picker below gets the next day; the minute is not set here.
        timePicker.setCurrentHour(localCalendar.get(Calendar.HOUR_OF_DAY));
        // MONTH is zero-based, as DatePicker expects. init selects
        // that day and installs the date listener.
        datePicker.init(localCalendar.get(Calendar.YEAR), localCalendar.get(Calendar.MONTH), localCalendar.get(Calendar.DAY_OF_MONTH), createDateListener());
    }

    private void bindListeners()
    {
      this.okButton.setOnClickListener(new DelayPostOkClickListener(this));
      this.cancelButton.setOnClickListener(new DelayPostCancelClickListener(this));
      this.timePicker.setOnTimeChangedListener(createTimeListener());
    }

	final void submit()
	{
	    long l = computeTimeMillis();
	    // A time equal to or earlier than now only shows a toast.
	    if (l > System.currentTimeMillis())
	      this.activity.showTimer(l);
	    else
	      Toast.makeText(this.context, "发布时间应该大于当前系统时间", Toast.LENGTH_SHORT).show();
	}

	private DatePicker.OnDateChangedListener createDateListener()
	{
		return new DelayPostDateChangedListener(this);
	}

	 private TimePicker.OnTimeChangedListener createTimeListener()
	    {
	      return new DelayPostTimeChangedListener(this);
	    }

	    private long computeTimeMillis()
	    {
	      int i = this.datePicker.getYear();
	      int j = this.datePicker.getMonth();
	      int k = this.datePicker.getDayOfMonth();
	      int m = this.timePicker.getCurrentHour().intValue();
	      int n = this.timePicker.getCurrentMinute().intValue();
	      Date localDate = new Date();
	      // Date counts years from 1900, hence the subtraction; the picker's month is already
	      // zero-based. Seconds are zeroed, but the millisecond part of the current instant is
	      // kept.
	      localDate.setYear(i - 1900);
	      localDate.setMonth(j);
	      localDate.setDate(k);
	      localDate.setHours(m);
	      localDate.setMinutes(n);
	      localDate.setSeconds(0);
	      return localDate.getTime();
	    }

	    final void refreshTimeLabel()
	    {
	      long l = computeTimeMillis();
	      this.timeLabel.setText("发布时间:" + DateFormatter.formatDateTime(new Date(l)));
	      this.activity.delayTime = l;
	      this.activity.timeSet = true;
	    }

}
