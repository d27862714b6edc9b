/*
 * Adds to ViewPager only the package-visible pendingPage, which is null when no page is waiting.
 * Both constructors just pass through, so the pager can be built in code or from layout XML.
 */
package com.mivorio.dev700274.app770305;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo pager. pendingPage holds a page still to be shown; selecting a page clears it.
 */
public class PhotoViewPager extends ViewPager {
    Integer pendingPage;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
