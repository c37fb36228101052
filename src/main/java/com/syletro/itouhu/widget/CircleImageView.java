/*
 * Draws the ImageView's normal output into an off-screen bitmap the size of the view, then paints
 * only a circle of it onto the real canvas through a bitmap shader, so scaleType and padding work
 * as in a plain ImageView.
 */
package com.syletro.itouhu.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片照常按scaleType画好，再只显示内切圆里的部分。
 */
public class CircleImageView extends ImageView {

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 按控件大小画好的图片，大小变了才重新创建 */
    private Bitmap mContentBitmap;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (getDrawable() == null || width == 0 || height == 0) {
            return;
        }
        if (mContentBitmap == null || mContentBitmap.getWidth() != width || mContentBitmap.getHeight() != height) {
            mContentBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mPaint.setShader(new BitmapShader(mContentBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        // Clearing the reused bitmap stops transparent parts of the new image from keeping pixels
        // from the last frame.
        mContentBitmap.eraseColor(0);
        super.onDraw(new Canvas(mContentBitmap));
        // The diameter is the shorter side: a 200×100 view gives centre (100, 50) and radius 50.
        canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, mPaint);
    }
}
