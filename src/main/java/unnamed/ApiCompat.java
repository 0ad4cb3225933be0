/*
 * Gathers one-line static wrappers around JobInfo content triggers, ICU date formatting, time
 * zones, LocaleList, comparators, priority queues, spliterators and GNSS status callbacks. Callers
 * reach these platform classes only through these static methods. shutdownAndAwait is the one
 * method with real control flow.
 */
package unnamed;

import android.app.job.JobInfo;
import android.icu.text.DateFormat;
import android.icu.text.DisplayContext;
import android.icu.util.TimeZone;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;

import java.util.Comparator;
import java.util.Locale;
import java.util.PriorityQueue;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public abstract class ApiCompat {

   public static void addContentUri(JobInfo.Builder builder, JobInfo.TriggerContentUri uri) {
      builder.addTriggerContentUri(uri);
   }

   public static JobInfo.TriggerContentUri newTriggerContentUri(Uri uri, int flags) {
      return new JobInfo.TriggerContentUri(uri, flags);
   }

   public static void setCapitalizationContext(DateFormat instance) {
      instance.setContext(DisplayContext.CAPITALIZATION_FOR_STANDALONE);
   }

   public static void setContentMaxDelay(JobInfo.Builder builder, long delay) {
      builder.setTriggerContentMaxDelay(delay);
   }

   public static void setContentUpdateDelay(JobInfo.Builder builder, long delay) {
      builder.setTriggerContentUpdateDelay(delay);
   }

   public static TimeZone utcTimeZone() {
      TimeZone instance = TimeZone.getTimeZone("UTC");
      return instance;
   }

   public static Comparator createComparator() {
      // Items are ordered by the key that ComparatorKeyExtractor pulls out, compared using
      // ComparatorKeyOrder.
      return Comparator.comparing(ComparatorKeyExtractor.INSTANCE, ComparatorKeyOrder.INSTANCE);
   }

   public static Locale getLocale(LocaleList localeList) {
      // Only the first, highest-priority locale of the list is returned.
      Locale locale = localeList.get(0);
      return locale;
   }


   public static PriorityQueue newPriorityQueue(Comparator comparator) {


      return new PriorityQueue(comparator);
   }

   public static Spliterator spliteratorFromItems(ImmutableItemCollection target) {

      // 1296 is passed as the characteristics flags; the spliterator draws its size and elements
      // from the collection.
      return Spliterators.spliterator(target, 1296);
   }

   public static Spliterator spliteratorFromEntries(ImmutableEntryCollection target) {

      return Spliterators.spliterator(target, 1296);
   }

   public static Spliterator spliteratorFromValues(ImmutableValueCollection target) {

      return Spliterators.spliterator(target, 1296);
   }

   public static void doNothing() {
   }

   /**
    * Blocks until the executor has terminated. Above API 23 the common pool is returned from at
    * once, without shutdown or waiting.
    */
   public static void shutdownAndAwait(ExecutorService exec) {
      // The common pool is only shut down up to API 23.
      if (Build.VERSION.SDK_INT > 23 && exec == ForkJoinPool.commonPool()) {
         return;
      }

      // An already terminated executor skips both the shutdown and the wait loop.
      boolean done = exec.isTerminated();
      if (!done) exec.shutdown();

      // Track whether the termination succeeds, retrying if interrupted.
      boolean interrupted = false;
      // The loop exits only after termination, waiting one day per attempt. The first interrupt
      // escalates to shutdownNow and later interrupts change nothing. The interrupt flag is set
      // again at the end, so the caller still sees it.
      while (!done) {
         try {
            done = exec.awaitTermination(1, TimeUnit.DAYS);
         } catch (InterruptedException e) {
            if (!interrupted) {
               exec.shutdownNow();
               interrupted = true;
            }
         }
      }

      if (interrupted) {
         Thread.currentThread().interrupt();
      }
   }

   public static void registerGnssCallback(LocationManager locationManager, GnssCallback gnssCallback) {

      locationManager.registerGnssStatusCallback(gnssCallback);
   }
}
