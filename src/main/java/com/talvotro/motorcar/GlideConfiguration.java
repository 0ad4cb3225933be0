package com.talvotro.motorcar;

import android.content.Context;

import unnamed.SizedBitmapPool;
import unnamed.DiskCacheStrategy;
import unnamed.ImageRequestOptions;
import unnamed.MaterialShapeUtils;
import unnamed.MigrationRunner;
import unnamed.BitmapDecodeFormat;
import unnamed.MemorySizes;
import unnamed.SizedLruCache;
import unnamed.ImageLoaderBuilder;
import unnamed.MemorySizeOptions;

/**
 * Image-loader setup with default disk caching, RGB_565 decoding, and memory cache and bitmap pool
 * three times their computed sizes.
 */
public class GlideConfiguration extends MaterialShapeUtils {
	@Override
	public final void applyOptions(Context context, ImageLoaderBuilder builder) {
		ImageRequestOptions requestOptions = new ImageRequestOptions()
			.setDiskCacheStrategy(DiskCacheStrategy.DEFAULT_STRATEGY)
			.setDecodeFormat(BitmapDecodeFormat.PREFER_RGB_565);
		builder.requestOptionsFactory = new MigrationRunner(0, requestOptions);

		// Triple the computed memory cache and bitmap pool sizes
		MemorySizeOptions calculator = new MemorySizeOptions(context);
		MemorySizes sizes = new MemorySizes(calculator );
		// The 3L literal makes the product a long. For example, a computed cache of 20 MB becomes
		// 60 MB.
		long customMemoryCacheSize = sizes.memoryCacheSize * 3L;
		long customBitmapPoolSize = sizes.bitmapPoolSize * 3L;
		builder.memoryCache = new SizedLruCache(customMemoryCacheSize);
		builder.bitmapPool = new SizedBitmapPool(customBitmapPoolSize);
	}
}
