/*
 * LinearLayout that, on its first draw, records the canvas's maximum bitmap width and height in
 * TextureSizeHolder when the canvas is hardware-accelerated. After that first draw it turns off
 * further onDraw calls.
 */
package com.mivorio.dev700274.app770305;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {

	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (canvas.isHardwareAccelerated()) {
				TextureSizeHolder.maxWidth = canvas.getMaximumBitmapWidth();
				TextureSizeHolder.maxHeight = canvas.getMaximumBitmapHeight();
			}
		}
		// onDraw stops running after the first pass, even when that first canvas was not
		// hardware-accelerated and nothing was recorded.
		setWillNotDraw(true);
	}	
}
