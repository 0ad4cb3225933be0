/*
 * Decodes images from one of two source kinds fixed at construction: sourceType 0 treats every
 * source as a ByteBuffer, and any other value treats it as a ParcelFileDescriptor. Both handles
 * and decode cast the source by that type. decode wraps the source in a FusedLocationSource built
 * from the Downsampler's parsers and bitmapPool, then passes it to Downsampler.decode with
 * Downsampler.DEFAULT_OPTIONS.
 */
package unnamed;

import android.os.Build;
import android.os.ParcelFileDescriptor;

import java.nio.ByteBuffer;

public final class SourceDecoder implements ResourceDecoder {
	public final int sourceType;
	public final Downsampler downsampler;

	public SourceDecoder(Downsampler downsampler, int sourceType) {
		this.sourceType = sourceType;
		this.downsampler = downsampler;
	}

	@Override
	public final boolean handles(Object source, Options options) {

		switch (sourceType) {
			// Every ByteBuffer is accepted; a source of any other class fails the cast with a
			// ClassCastException.
			case 0:
				ByteBuffer byteBuffer = ((ByteBuffer) source);
				return true;
			default:
				ParcelFileDescriptor parcelFileDescriptor = ((ParcelFileDescriptor) source);
				// The maker check ignores case, and the size limit is 536870912 bytes (512 MiB); a
				// Robolectric fingerprint rejects every descriptor whatever the maker.
				String deviceModel = Build.MANUFACTURER;
				// Large descriptors are skipped on HUAWEI/HONOR devices
				return (!("HUAWEI".equalsIgnoreCase(deviceModel) || "HONOR".equalsIgnoreCase(deviceModel)) ||
						parcelFileDescriptor.getStatSize() <= 536870912L)
						&& !"robolectric".equals(Build.FINGERPRINT);
		}
	}

	@Override
	public final Poolable decode(Object source, int width, int height, Options options) {

		switch (sourceType) {
			case 0:
			ByteBuffer byteBuffer = ((ByteBuffer) source);
				return downsampler.decode(new FusedLocationSource(byteBuffer, downsampler.parsers, downsampler.bitmapPool, 13), width, height, options, Downsampler.DEFAULT_OPTIONS);
			default:
				ParcelFileDescriptor parcelFileDescriptor = ((ParcelFileDescriptor) source);
				return downsampler.decode(new FusedLocationSource(parcelFileDescriptor, downsampler.parsers, downsampler.bitmapPool), width, height, options, Downsampler.DEFAULT_OPTIONS);
		}
	}
}
