/*
 * A Glide app module that sets default request options and enlarges Glide's memory cache and
 * bitmap pool before Glide is built.
 */
package com.talvotro.motorcar;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

public class GlideConfiguration extends AppGlideModule {
	@Override
	public final void applyOptions(Context context, GlideBuilder builder) {
		RequestOptions requestOptions = new RequestOptions()
			.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
			.format(DecodeFormat.PREFER_RGB_565);
		builder.setDefaultRequestOptions(requestOptions);

		// Triple the computed memory cache and bitmap pool sizes
		MemorySizeCalculator.Builder calculator = new MemorySizeCalculator.Builder(context);
		MemorySizeCalculator sizes = calculator.build();
		// Sizes start from Glide's own device-based calculation, so a computed 20 MB cache becomes
		// 60 MB. The multiplication by 3L is done in long.
		long customMemoryCacheSize = sizes.getMemoryCacheSize() * 3L;
		long customBitmapPoolSize = sizes.getBitmapPoolSize() * 3L;
		builder.setMemoryCache(new LruResourceCache(customMemoryCacheSize));
		builder.setBitmapPool(new LruBitmapPool(customBitmapPoolSize));
	}
}
