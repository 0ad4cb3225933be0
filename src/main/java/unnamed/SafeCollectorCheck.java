/*
 * Compares each element of a coroutine context with the collector's scope context and accumulates
 * the result into an integer count passed in as prev. For most keys, the element must be the very
 * object the scope context holds under the same key; otherwise the count becomes
 * Integer.MIN_VALUE. For the eu2.q key, the emitting element is walked up through ei2 parents
 * until it reaches the collector's element; stopping anywhere else throws IllegalStateException.
 */
package unnamed;

public final class SafeCollectorCheck extends ec1 implements su0 {
   public final dg2 scope;

   public SafeCollectorCheck(dg2 scope) {
      super(2);
      this.scope = scope;
   }

   @Override
   public final Object i(Object prev, Object next) {
      int count = ((Number) prev).intValue();
      n10 element = (n10) next;
      o10 key = element.getKey();
      n10 collectElement = this.scope.p.y(key);
      if (key != eu2.q) {
         if (element != collectElement) {
            // MIN_VALUE keeps the total negative through the rest of a short fold. For example,
            // MIN_VALUE plus three later matches is still negative, so a mismatch cannot look like
            // a full match.
            count = Integer.MIN_VALUE;
         } else {
            count++;
         }
         return count;
      }

      l91 expectedJob = (l91) collectElement;
      l91 actualJob = (l91) element;

      // Climb through scope coroutines until the collector's job or another job is reached
      while (actualJob != null && actualJob != expectedJob && actualJob instanceof ei2) {
         fr parentHandle = ((v91) actualJob).A();
         if (parentHandle != null) {
            actualJob = parentHandle.getParent();
         } else {
            actualJob = null;
         }
      }

      if (actualJob != expectedJob) {
         throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " + actualJob + ", expected child of " + expectedJob + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'").toString());
      }

      // A null expected element adds nothing to the count; for example, prev 2 with a matching
      // non-null element returns 3.
      return expectedJob != null ? count + 1 : count;
   }
}
