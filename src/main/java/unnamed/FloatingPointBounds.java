/*
 * Produces raw IEEE bit patterns for double when precision is 0 and for float otherwise, both
 * returned in a long. The two parse methods take a number already split into sign, integer
 * significand and exponent, compute it directly, and use NaN internally as a failure signal that
 * makes them reparse the text prefix up to end with the platform parser. parseDecimal treats the
 * exponent as a power of ten, parseScaled as a power of two.
 */
package unnamed;

public final class FloatingPointBounds extends NumericBase {
   public final int precision;

   public FloatingPointBounds(int precision) {
      this.precision = precision;
   }

   /**
    * In the float branches the int pattern is widened by sign extension, so for patterns with the
    * sign bit set, such as negative infinity, the upper 32 bits are ones and only the low 32 bits
    * carry the float.
    */
   @Override
   public final long nanBits() {
      switch(this.precision) {
      case 0:
         return Double.doubleToRawLongBits(Double.NaN);
      default:
         return (long)Float.floatToRawIntBits(Float.NaN);
      }
   }

   @Override
   public final long negativeInfinityBits() {
      switch(this.precision) {
      case 0:
         return Double.doubleToRawLongBits(Double.NEGATIVE_INFINITY);
      default:
         return (long)Float.floatToRawIntBits(Float.NEGATIVE_INFINITY);
      }
   }

   @Override
   public final long positiveInfinityBits() {
      switch(this.precision) {
      case 0:
         return Double.doubleToRawLongBits(Double.POSITIVE_INFINITY);
      default:
         return (long)Float.floatToRawIntBits(Float.POSITIVE_INFINITY);
      }
   }

   // Falls back to the platform parser when the fast path gives no exact result.
   @Override
   public final long parseDecimal(CharSequence text, int end, boolean negative, long significand, int exponent, boolean truncated, int truncatedExponent) {
      switch(this.precision) {
      case 0: {
         double value;
         // A zero significand yields a signed zero whatever the exponent, so it never reaches the
         // range checks.
         if(significand == 0L) {
            if(negative) {
               value = -0.0D;
            } else {
               value = 0.0D;
            }
         } else if(truncated) {
            if(-325 <= truncatedExponent && truncatedExponent <= 308) {
               value = DoubleMath.scaledDouble(truncatedExponent, significand, negative);
               double upper = DoubleMath.scaledDouble(truncatedExponent, significand + 1L, negative);
               if(Double.isNaN(value) || upper != value) {
                  value = Double.NaN;
               }
            } else {
               value = Double.NaN;
            }
         } else if(-325 <= exponent && exponent <= 308) {
            value = DoubleMath.scaledDouble(exponent, significand, negative);
         } else {
            value = Double.NaN;
         }

         return Double.doubleToRawLongBits(Double.isNaN(value)
               ? Double.parseDouble(text.subSequence(0, end).toString()) : value);
      }
      default: {
         float value;
         if(significand == 0L) {
            if(negative) {
               value = -0.0F;
            } else {
               value = 0.0F;
            }
         } else if(truncated) {
            // Same bracket test, with the float limits -45..38.
            if(-45 <= truncatedExponent && truncatedExponent <= 38) {
               value = FloatMath.scaledFloat(truncatedExponent, significand, negative);
               float upper = FloatMath.scaledFloat(truncatedExponent, significand + 1L, negative);
               if(Float.isNaN(value) || upper != value) {
                  value = Float.NaN;
               }
            } else {
               value = Float.NaN;
            }
         } else if(-45 <= exponent && exponent <= 38) {
            value = FloatMath.scaledFloat(exponent, significand, negative);
         } else {
            value = Float.NaN;
         }

         return (long)Float.floatToRawIntBits(Float.isNaN(value)
               ? Float.parseFloat(text.subSequence(0, end).toString()) : value);
      }
      }
   }

   @Override
   public final long parseScaled(CharSequence text, int end, boolean negative, long significand, int exponent, boolean truncated, int truncatedExponent) {
      switch(this.precision) {
      case 0: {
         int scale;
         if(truncated) {
            scale = truncatedExponent;
         } else {
            scale = exponent;
         }

         double value;
         // The value is 2^scale times the significand's magnitude, e.g. significand 3 with scale 4
         // gives 48.0, or -48.0 when negative; scales outside -1022..1023 reparse the text.
         if(-1022 <= scale && scale <= 1023) {
            double magnitude = Math.abs((double)significand);
            value = Math.scalb(1.0D, scale) * magnitude;
            if(negative) {
               value = -value;
            }
         } else {
            value = Double.NaN;
         }

         return Double.doubleToRawLongBits(Double.isNaN(value)
               ? Double.parseDouble(text.subSequence(0, end).toString()) : value);
      }
      default: {
         if(truncated) {
            // The float branch reuses the exponent parameter for the chosen scale and limits it to
            // -126..127.
            exponent = truncatedExponent;
         }

         float value;
         if(-126 <= exponent && exponent <= 127) {
            float magnitude = Math.abs((float)significand);
            value = Math.scalb(1.0F, exponent) * magnitude;
            if(negative) {
               value = -value;
            }
         } else {
            value = Float.NaN;
         }

         return (long)Float.floatToRawIntBits(Float.isNaN(value)
               ? Float.parseFloat(text.subSequence(0, end).toString()) : value);
      }
      }
   }
}
