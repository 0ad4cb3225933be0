/*
 * Subclass of lh that returns 7 from d(), accepts a wc3 in c() only when spec.j.a equals 5, and
 * evaluates an st1 in e(). The log tag comes from qh1.i.
 */
package unnamed;

import android.os.Build;

public final class jt1 extends lh {
   public static final String c;
   public final int b;

   static {
      c = qh1.i("NetworkMeteredCtrlr");
   }

   public jt1(dz trackers) {
      super(trackers);
      this.b = 7;
   }

   @Override
   public final int d() {
      return this.b;
   }

   @Override
   public final boolean e(Object value) {
      st1 state = (st1) value;
      boolean result = false;

      // From API 26, e() returns true when st1.a or st1.c is false. Earlier, it logs a warning and
      // returns true only when st1.a is false.
      if (Build.VERSION.SDK_INT >= 26) {
         if (!state.a || !state.c) {
            result = true;
         }
      } else {
         qh1.g().c(c, "Metered network constraint is not supported before API 26, only checking for connected state.");
         if (!state.a) {
            result = true;
         }
      }
      return result;
   }

   @Override
   public final boolean c(wc3 spec) {

      boolean matches = false;

      if (spec.j.a == 5) {
         matches = true;
      }


      return matches;
   }
}
