/*
 * Month header button that opens MonthScheduleActivity for the month it shows. setMonth sets both
 * the button label and the value sent as the "month" extra. A touch listener swaps the button's
 * background by hand to show the pressed state, and then lets the tap go on to the click listener.
 */
package y6b.externaldev.dalecarnegieapp.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import y6b.externaldev.dalecarnegieapp.MonthScheduleActivity;
import y6b.externaldev.dalecarnegieapp.R;

public class ScheduleMonthView extends LinearLayout {
    private TextView btnMonth;
    /**
     * Starts empty, so a tap before setMonth sends "" as the month.
     */
    private String month="";
    public ArrayList<ScheduledCourseView> courseViews = new ArrayList<ScheduledCourseView>();

    public ScheduleMonthView(Context context) {
        super(context);
        init();
    }

    public ScheduleMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScheduleMonthView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_scheduled_month, this);
        this.btnMonth =(TextView)findViewById(R.id.btnScheduleMonth);
        this.btnMonth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getContext(),MonthScheduleActivity.class);
                i.putExtra("month",month);
                getContext().startActivity(i);
            }
        });
        this.btnMonth.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Up or cancel restores the normal background. Down, move and any other action
                // show the pressed one.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                {
                    v.setBackgroundResource(R.drawable.btn_register);
                }
                else {
                    v.setBackgroundResource(R.drawable.btn_register_click);
                }
                v.invalidate();
                // Returning false lets the event go on to the click listener. Returning true would
                // stop onClick from firing.
                return false;
            }
        });


    }
    /**
     * The label and the extra use the same string, so the text shown is exactly what
     * MonthScheduleActivity receives.
     */
    public void setMonth(String _month)
    {
        this.btnMonth.setText(_month);
        this.month=_month;
    }




}
