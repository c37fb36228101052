/*
 * Builds a styled alert dialog from a title, a message, up to three buttons, optional colors and a
 * button layout mode. The setters store these values and onCreate applies them once the layout is
 * inflated. Null text hides the matching view, and a color field left at -1 keeps the layout's own
 * color. Taps go through the Left, Center and Right click listener classes, which read the
 * package-visible listener fields, call them with -1, -3 or -2 and then dismiss. The text setters
 * only store values, so they must run before show; only the grayed setters and setButtonLayout
 * also update views that already exist.
 */
package com.syletro.itouhu.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syletro.itouhu.R;

public final class CustomAlertDialog extends  Dialog {
    /**
     * Color fields hold color resource IDs, with -1 meaning no override. messageGravity -1 keeps
     * the layout's gravity. buttonMode starts at 0, which hides both button rows.
     */
    private int messageGravity, buttonMode, centerTextColor, rightTextColor, leftTextColor,messageTextColor; 
    /**
     * Package-visible so the click listener classes can read them at tap time; when one is null,
     * the tap still dismisses the dialog.
     */
    DialogInterface.OnClickListener centerListener, rightListener, leftListener;

    /**
     * Used for resource lookups in the setters and in onCreate; only the public constructor sets
     * it, after the chained constructor returns.
     */
    private Context context;
    
    private TextView titleView,messageView;
    private Button centerButton, rightButton, leftButton;
    private LinearLayout oneButtonLayout, twoButtonLayout;
    private CharSequence title, message, centerButtonText, rightButtonText, leftButtonText;

    /**
     * Chains to the private constructor to pick the theme, then marks all four colors and the
     * message gravity as unset (-1).
     */
    public CustomAlertDialog(Context context)
    {
        this(context, (byte)0);
        centerTextColor = rightTextColor = leftTextColor = messageTextColor = -1;
        messageGravity = -1;
        this.context = context;
    }

    /**
     * The byte parameter only gives this constructor a distinct signature; the dialog always uses
     * CustomDialogTheme.
     */
    private CustomAlertDialog(Context context, byte theme) {
        super(context, R.style.CustomDialogTheme);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        // Feature 1 is Window.FEATURE_NO_TITLE. It has to be requested before content is set, so
        // it comes ahead of setContentView.
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_alert_dialog);//设置Dialog的内容

        Window window = getWindow();//设置Dialog的宽度
        android.view.WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
        WindowManager windowManager = window.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // The width is 85% of the display width, e.g. a 1080-pixel display gives 918 pixels; the
        // height is left as the theme sets it.
        windowLayoutParams.width = (int)((float)display.getWidth() * 0.85F);  //宽度为屏幕宽度的85%
        window.setAttributes(windowLayoutParams);

        titleView = (TextView)findViewById(R.id.dialog_title);//和上面一样，在此之前已经将dialogo的内容setContentView，这里必须所有的
        messageView = (TextView)findViewById(R.id.dialog_message);//方法都在super中方法之后，因为在setContentView前，根本得不到xml中的布局
        leftButton = (Button)findViewById(R.id.dialog_btn_left);//试图findViewById()出来的一切布局都是Null。
        rightButton = (Button)findViewById(R.id.dialog_btn_right);
        centerButton = (Button)findViewById(R.id.dialog_btn_center);
        oneButtonLayout = (LinearLayout)findViewById(R.id.dialog_one_btn_layout);
        twoButtonLayout = (LinearLayout)findViewById(R.id.dialog_two_btn_layout);
        // Visibility 8 is GONE, which takes no space, and 0 is VISIBLE.
        if(title == null)
            titleView.setVisibility(8);//注意区分：这里不是null，不是”""，而是null
        else
        {
        	titleView.setVisibility(0);
            titleView.setText(title);
        }

        if(message == null)
        	messageView.setVisibility(8);
        else
        {
        	messageView.setVisibility(0);
            messageView.setText(message);
            // Only a positive resource ID is applied, so the -1 default keeps the layout's message
            // color.
            if(messageTextColor > 0)
            	messageView.setTextColor(context.getResources().getColor(messageTextColor));
        }


        if(leftButtonText == null)
            leftButton.setVisibility(8);
        else
        {
        	leftButton.setVisibility(0);
            leftButton.setText(leftButtonText);
        }
        if(centerButtonText == null)
            centerButton.setVisibility(8);
        else
        {
        	centerButton.setVisibility(0);
            centerButton.setText(centerButtonText);
        }
        if(rightButtonText == null)
            rightButton.setVisibility(8);
        else
        {
        	rightButton.setVisibility(0);
            rightButton.setText(rightButtonText);
        }
        // A field still at -1 keeps the layout color. The grayed setters put the light gray
        // resource into the left or right field.
        if(leftTextColor != -1)
            leftButton.setTextColor(context.getResources().getColor(leftTextColor));
        if(rightTextColor != -1)
            rightButton.setTextColor(context.getResources().getColor(rightTextColor));
        if(centerTextColor != -1)
            centerButton.setTextColor(context.getResources().getColor(centerTextColor));
        // Reapplies the mode stored by setButtonLayout, because a call made before onCreate found
        // null layouts and changed nothing on screen.
        applyButtonLayout(buttonMode);
        // Each listener gets this dialog, so it can call the stored left, center or right listener
        // and then dismiss.
        leftButton.setOnClickListener(new LeftClickListener(this));

        centerButton.setOnClickListener(new CenterClickListener(this));

        rightButton.setOnClickListener(new RightClickListener(this));

        // The -1 default skips this and keeps the layout's gravity; any value of 0 or more is
        // passed to setGravity unchanged.
        if(messageGravity >= 0)
        	messageView.setGravity(messageGravity);//消息的对齐方式
    }

    @Override
    public final void setTitle(CharSequence titleText)
    {
        super.setTitle(titleText);
        // Stored so onCreate can show it in the layout's own title view.
        title = titleText;
    }

    @Override
    public final void setTitle(int titleResId)
    {
        super.setTitle(titleResId);
        // The text is resolved right away through context, which the public constructor has set.
        title = context.getResources().getText(titleResId);
    }

    public final void setMessage(CharSequence msg)
    {
        message = msg;
    }

    public final void setMessage(int msgResId)
    {
        message = context.getResources().getText(msgResId);
    }

    
    /**
     * Stores a color resource ID; it takes effect only in onCreate, and only when the message is
     * non-null.
     */
    public final void setMessageRed() {
    	messageTextColor = R.color.text_red_color;
	}
    


    public final void setLeftButton(int leftBtnResId, android.content.DialogInterface.OnClickListener onClickListener)
    {
        leftListener = onClickListener;
        leftButtonText = context.getResources().getText(leftBtnResId);
    }
    
    public final void setLeftButton(String leftBtnResId, android.content.DialogInterface.OnClickListener onClickListener)
    {
        leftListener = onClickListener;
        leftButtonText = leftBtnResId;
    }

    /**
     * Stores the gray color for onCreate and, if the views already exist, applies it immediately.
     */
    public final void setLeftButtonGrayed()
    {
        leftTextColor = R.color.text_light_gray_color;
        if(leftButton != null)
        	leftButton.setTextColor(context.getResources().getColor(R.color.text_light_gray_color));
    }

    public final void setRightButton(int rightBtnResId, android.content.DialogInterface.OnClickListener onClickListener)
    {
        rightListener = onClickListener;
        rightButtonText = context.getResources().getText(rightBtnResId);
    }

    public final void setRightButton(String rightBtnResId, android.content.DialogInterface.OnClickListener onClickListener)
    {
        rightListener = onClickListener;
        rightButtonText = rightBtnResId;
    }
    
    public final void setRightButtonGrayed() {
        rightTextColor = R.color.text_light_gray_color;
        if(rightButton != null)
        	rightButton.setTextColor(context.getResources().getColor(R.color.text_light_gray_color));
    }

    /**
     * Fills the center button with the confirm string, so onCreate shows that button because its
     * text is non-null.
     */
    public final void setConfirmButton(android.content.DialogInterface.OnClickListener onClickListener)
    {
        centerListener = onClickListener;
        centerButtonText = context.getResources().getText(R.string.dialog_button_confirm);
    }

    /**
     * Mode 0 hides both button rows, 1 shows only the one-button row and 2 shows only the
     * two-button row; any other value changes nothing. The null checks allow calls before onCreate
     * has found the layouts.
     */
    private void applyButtonLayout(int btnLayoutMode)
    {
        switch(btnLayoutMode)
        {
            case 0:
                if(oneButtonLayout != null)
                	oneButtonLayout.setVisibility(8);
                if(twoButtonLayout != null)
                    twoButtonLayout.setVisibility(8);
                break;
            case 1:
                if(oneButtonLayout != null)
                	oneButtonLayout.setVisibility(0);
                if(twoButtonLayout != null)
                    twoButtonLayout.setVisibility(8);
                break;
            case 2:
                if(oneButtonLayout != null)
                	oneButtonLayout.setVisibility(8);
                if(twoButtonLayout != null)
                    twoButtonLayout.setVisibility(0);
                break;
        }
    }

    /**
     * Values outside 0 to 2 are ignored and the previous mode stays.
     */
    public final void setButtonLayout(int buttonLayoutMode)//设置对话框中按钮的摆放样式
    {
        if(buttonLayoutMode >= 0 && buttonLayoutMode <= 2)
        {
            buttonMode = buttonLayoutMode;
            applyButtonLayout(buttonLayoutMode);
        }
    }

}
