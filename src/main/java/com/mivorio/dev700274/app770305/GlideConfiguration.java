package com.mivorio.dev700274.app770305;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Requests ARGB_8888 decoding, which uses 4 bytes per pixel.
 */
public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {
    
	@Override
    public final void a(GlideBuilder builder) {
        // Apply options to the builder here.
		builder.decodeFormat = DecodeFormat.PREFER_ARGB_8888;
    }

}
