/*
 * Builds a bottom dialog in code, with a cancel, title and confirm bar above two side-by-side
 * wheels: provinces on the left and the cities of the current province on the right. Turning the
 * province wheel reaches onChanged, which gives the city wheel a new adapter and moves it to the
 * first city. Confirm passes both wheel positions to the listener. Cancel, confirm and a touch
 * outside all close the dialog, but only confirm reports.
 */
package com.syletro.itouhu.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syletro.itouhu.R;

/**
 * 省市选择对话框：左边滚轮选省，右边滚轮选该省的城市，确定后把两个下标交给CityPickListener。
 */
public final class CityPickerDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener {

    private Context context;
    private CityPickListener listener;
    /**
     * Used by showCities, so every province index the wheel can reach needs an array here.
     */
    private String[][] cities;

    private WheelView provinceWheel;
    private WheelView cityWheel;
    private TextView cancelButton;
    private TextView confirmButton;

    /**
     * cities[i] holds the cities of provinces[i]. The wheels open on provinceIndex and cityIndex.
     */
    public CityPickerDialog(Context context, CityPickListener listener, String[] provinces, String[][] cities,
            int provinceIndex, int cityIndex) {
        super(context, R.style.CustomDialogTheme);
        this.context = context;
        this.listener = listener;
        this.cities = cities;

        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);

        float density = context.getResources().getDisplayMetrics().density;
        // 12 dp in pixels, shared by all three title texts; at density 2.0 it is 24 px.
        int padding = (int) (12 * density);
        LinearLayout rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackgroundColor(Color.WHITE);

        // 标题栏：取消 | 标题 | 确定
        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        cancelButton = createTitleText("取消", padding);
        cancelButton.setTextColor(0xFF999999);
        TextView titleView = createTitleText("选择城市", padding);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(0xFF333333);
        confirmButton = createTitleText("确定", padding);
        confirmButton.setTextColor(context.getResources().getColor(R.color.theme_primary));
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        titleBar.addView(cancelButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 gives the title all the room the two buttons leave, which pushes
        // the buttons to the edges.
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(confirmButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        rootView.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // 两个滚轮各占一半宽度
        LinearLayout wheelLayout = new LinearLayout(context);
        wheelLayout.setOrientation(LinearLayout.HORIZONTAL);
        provinceWheel = new WheelView(context, null);
        cityWheel = new WheelView(context, null);
        wheelLayout.addView(provinceWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheelLayout.addView(cityWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        rootView.addView(wheelLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(rootView);

        provinceWheel.setViewAdapter(new ArrayWheelAdapter(context, provinces, provinces.length));
        provinceWheel.setCyclic(false);
        provinceWheel.setCurrentItem(provinceIndex);
        // This must come before setCurrentItem(cityIndex), because showCities moves the city wheel
        // back to 0. The changing listener is added only after these calls, so they cannot run
        // showCities a second time and undo cityIndex.
        showCities(provinceWheel.getCurrentItem());
        cityWheel.setCyclic(false);
        cityWheel.setCurrentItem(cityIndex);
        // 省份变了，城市滚轮换成新省份的城市
        provinceWheel.addChangingListener(this);
    }

    private TextView createTitleText(String text, int padding) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    /**
     * Swaps in a new adapter over cities[province] instead of changing the old one, and selects
     * index 0, so a province change never keeps a city index the new list may lack.
     */
    private void showCities(int province) {
        String[] items = cities[province];
        cityWheel.setViewAdapter(new ArrayWheelAdapter(context, items, items.length));
        cityWheel.setCurrentItem(0);
    }

    @Override
    public final void onChanged(int newValue) {
        // newValue is the new position of the province wheel, the only wheel this dialog listens
        // to.
        showCities(newValue);
    }

    @Override
    public final void onClick(View v) {
        // Cancel skips the listener, and both buttons then dismiss; with a null listener, confirm
        // acts like cancel.
        if (v == confirmButton && listener != null) {
            listener.onCitySelected(provinceWheel.getCurrentItem(), cityWheel.getCurrentItem());
        }
        dismiss();
    }

    @Override
    public final void show() {
        // The layout is applied before super.show so the dialog opens full width.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        super.show();
    }
}
