/*
 * Pairs a Throwable with a shared instance b, whose failure is a fixed ErrorCodeException.
 */
package unnamed;

public final class ju3 {
   public static final ju3 b;
   public final Throwable a;

   static {
      Throwable failure = (Throwable)(new ErrorCodeException("Failure occurred while trying to finish a future.", 1));
      b = new ju3(failure);
   }

   public ju3(Throwable a) {
      this.a = a;
   }
}
