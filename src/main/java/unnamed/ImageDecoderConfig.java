/*
 * Static helpers that configure an ImageDecoder: software or hardware allocator (constants 1 and
 * 3) and the low-RAM memory size policy (0). checkSource only casts its argument to
 * ImageDecoder.Source, throwing ClassCastException for anything else.
 */
package unnamed;

import android.graphics.ImageDecoder;

public abstract class ImageDecoderConfig
{
    public static void setSoftwareAllocator(final ImageDecoder imageDecoder) {
        imageDecoder.setAllocator(1);
    }
    
    public static void setLowRamMemorySizePolicy(final ImageDecoder imageDecoder) {
        imageDecoder.setMemorySizePolicy(0);
    }
    
    public static void setHardwareAllocator(final ImageDecoder imageDecoder) {
        imageDecoder.setAllocator(3);
    }
    
    public static void checkSource(final Object o) {
        final ImageDecoder.Source source = (ImageDecoder.Source)o;
    }
}
