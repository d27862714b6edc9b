/*
 * Glide module that makes Glide prefer ARGB_8888 (four bytes per pixel) when it decodes bitmaps,
 * and registers no extra components.
 */
package com.mivorio.dev700274.app770305;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {
    
	@Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        // Apply options to the builder here.
		builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

	@Override
	public final void registerComponents(Context context, Glide glide) {
	}

}
