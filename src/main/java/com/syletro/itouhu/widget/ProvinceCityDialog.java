/*
 * Bottom-anchored dialog with two non-cyclic wheels. One picks a year from 1900 to the current
 * year and the other a month from 1 to 12, even though they are named for province and city. The
 * confirm button goes to onClick, which turns wheel indexes back into a year and a month, passes
 * them to the listener and closes the dialog. The cancel button closes it through
 * DialogCancelListener.
 */
package com.syletro.itouhu.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.syletro.itouhu.R;

import java.util.Calendar;

public final class ProvinceCityDialog extends Dialog implements View.OnClickListener {

    private static int startYear = 1900;
    /**
     * Evaluated once when the class loads and never refreshed afterwards.
     */
    private static int currentYear = Calendar.getInstance().get(Calendar.YEAR);

    private Context context;
    private OnProvinceCitySelectedListener listener;
    private int selectedYear;
    private int selectedMonth;

    WheelView provinceWheel;
    WheelView cityWheel;

    public ProvinceCityDialog(Context context, String title, OnProvinceCitySelectedListener listener,
            int initialYear) {
        super(context, R.style.CustomDialogTheme);

        this.context = context;
        this.listener = listener;
        this.selectedYear = initialYear;
        this.selectedMonth = 0;

        // Anchors the dialog window to the bottom of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View provinceCityView = inflater.inflate(R.layout.dialog_province_city, null);
        setContentView(provinceCityView);
        // Touching outside the dialog closes it, just as the cancel button does.
        setCanceledOnTouchOutside(true);

        ((TextView) provinceCityView.findViewById(R.id.tvTitle)).setText(title);
        Button cancelButton = (Button) provinceCityView.findViewById(R.id.btnCancel);
        Button doneButton = (Button) provinceCityView.findViewById(R.id.btnConfirm);
        cancelButton.setOnClickListener(new DialogCancelListener(this));
        doneButton.setOnClickListener(this);

        this.provinceWheel = (WheelView) provinceCityView.findViewById(R.id.province);
        this.provinceWheel.setAdapter(new NumericWheelAdapter(context, startYear, currentYear));
        this.provinceWheel.setCyclic(false);
        // The index is the offset from 1900, so an initialYear of 1990 selects item 90.
        this.provinceWheel.setCurrentItem(initialYear - startYear);

        this.cityWheel = (WheelView) provinceCityView.findViewById(R.id.city);
        this.cityWheel.setAdapter(new NumericWheelAdapter(context, 1, 12));
        this.cityWheel.setCyclic(false);
        // Index 0 is January, matching selectedMonth's starting value.
        this.cityWheel.setCurrentItem(0);

        // Both wheels share this one scroll listener.
        this.provinceWheel.addScrollingListener(this.wheelListener);
        this.cityWheel.addScrollingListener(this.wheelListener);
    }

    /**
     * Field initializers run before the constructor body, whatever their position in the class, so
     * this is already non-null at the addScrollingListener calls.
     */
    OnWheelScrollListener wheelListener = new ProvinceCityWheelListener(this);

    @Override
    public final void onClick(View v) {
        // Maps indexes back to values: year-wheel index 90 gives 1990, and month-wheel index 0
        // gives 1.
        selectedYear = provinceWheel.getCurrentItem() + startYear;
        selectedMonth = cityWheel.getCurrentItem() + 1;
        // With no listener, the values are stored but the dialog stays open.
        if (listener != null) {
            listener.onProvinceCitySelected(selectedYear, selectedMonth);
            this.dismiss();
        }
    }

    @Override
    public final void show() {
        // Set on every show, so the dialog spans the full screen width and wraps its content
        // height.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        super.show();
    }
}
