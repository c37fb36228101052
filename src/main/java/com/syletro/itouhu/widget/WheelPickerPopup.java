/*
 * Full-width popup with one non-cyclic wheel of strings and a done and a cancel button. The
 * wheel's change listener keeps selectedId in step with the current item. Done hands selectedId
 * and defaultId to the OnPickedListener and then dismisses, while cancel only dismisses. The
 * content sits inside a ViewFlipper that starts flipping when the popup is shown through
 * showAtLocation.
 */
package com.syletro.itouhu.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ViewFlipper;

import com.syletro.itouhu.R;

public class WheelPickerPopup extends PopupWindow {

	static final String TAG = WheelPickerPopup.class.getSimpleName();

	WheelView wheelPicker;
	private Button doneButton;
	private Button cancelButton;
	private Context context;
	private String[] items;

	OnPickedListener listener = null;
	/**
	 * Index of the current wheel item. It starts at 0 and PickerWheelListener updates it.
	 */
	int selectedId;
	/**
	 * Stored as given and only forwarded to OnPickedListener on confirm.
	 */
	int defaultId;
	private ViewFlipper viewFlipper;
	private View contentView;
	private View.OnClickListener doneClickListener = new PickerConfirmListener(
			this);
	private View.OnClickListener cancelClickListener = new PickerCancelListener(
			this);
	private WheelItemAdapter itemAdapter;

	public WheelPickerPopup(Context context,
			int defaultId, String[] values) {
		super(context);
		this.context = context;
		this.defaultId = defaultId;
		this.items = values;
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.custom_wheel_picker,
				null);

		viewFlipper = new ViewFlipper(this.context);
		viewFlipper.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		wheelPicker = (WheelView) contentView.findViewById(R.id.wheel_picker_item);
		doneButton = (Button) contentView.findViewById(R.id.wheel_picker_btn_done);
		cancelButton = (Button) contentView.findViewById(R.id.wheel_picker_btn_cancel);

		doneButton.setOnClickListener(this.doneClickListener);
		cancelButton.setOnClickListener(this.cancelClickListener);

		PickerWheelListener wheelListener = new PickerWheelListener(this);

		// The adapter's default index argument is items.length, and an empty items array fails
		// inside WheelItemAdapter.
		itemAdapter = new WheelItemAdapter(this,
				this.context, this.items, this.items.length);
		wheelPicker.setAdapter(itemAdapter);
		wheelPicker.setCyclic(false);
		wheelPicker.setCurrentItem(0);
		wheelPicker.addChangingListener(wheelListener);

		// Matches setCurrentItem(0), so confirming without scrolling reports index 0.
		selectedId = 0;
		// init ViewFlipper
		viewFlipper.addView(contentView);
		// 6000 * 1000 ms is 6,000,000 ms, or 100 minutes between flips. With a single child, a
		// flip shows the same view again.
		viewFlipper.setFlipInterval(6000 * 1000);
		setContentView(viewFlipper);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可获得焦点
		this.setFocusable(true);
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0x0000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// Comes after the size, focus and background settings so they take effect if the popup is
		// already showing.
		update();
	}

	@Override
	public void showAtLocation(View parent, int gravity, int i, int y) {
		super.showAtLocation(parent, gravity, i, y);
		// Only this overload starts flipping, so other ways of showing leave the flipper idle.
		viewFlipper.startFlipping();
	}

	/**
	 * With a null listener, confirming only dismisses the popup.
	 */
	public final void setListener(OnPickedListener listener) {
		this.listener = listener;
	}

}
