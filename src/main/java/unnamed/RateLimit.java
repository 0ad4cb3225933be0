/*
 * Immutable value pairing a limit with a time-to-live in milliseconds; equals and hashCode use
 * only these two fields, and toString adds a fixed limiter key that is not a field.
 */
package unnamed;

public final class RateLimit {
   public final long limit;
   public final long timeToLiveMillis;
   public RateLimit(long limit, long timeToLiveMillis) {
      this.limit = limit;
      this.timeToLiveMillis = timeToLiveMillis;
   }

   @Override
   public boolean equals(Object obj) {
      if (obj == this) {
         return true;
      } else {
         boolean sameType = obj instanceof RateLimit;
         boolean result = false;
         if (sameType) {
            RateLimit other = (RateLimit)obj;
            long limit = this.limit;
            if (limit == other.limit) {
               limit = this.timeToLiveMillis;
               if (limit == other.timeToLiveMillis) {
                  result = true;
               }
            }
         }

         return result;
      }
   }

   @Override
   public int hashCode() {
      long limit = this.limit;
      // Each long is folded to an int by XOR of its high and low halves, then mixed with a fixed
      // seed and 1000003, so equal objects hash alike; limit 1 gives (seed ^ 1) * 1000003.
      int hash = (0x19a248ad ^ (int)(limit ^ limit >>> 32)) * 1000003;
      long timeToLiveMillis = this.timeToLiveMillis;
      return hash ^ (int)(timeToLiveMillis >>> 32 ^ timeToLiveMillis);
   }

   @Override
   public String toString() {
      StringBuilder builder = (new StringBuilder()).append("RateLimit{limiterKey=").append("APP_FOREGROUND_ONE_PER_DAY_LIMITER_KEY").append(", limit=").append(this.limit).append(", timeToLiveMillis=");
      return StringFormat.formatWith(builder, this.timeToLiveMillis, "}");
   }
}
