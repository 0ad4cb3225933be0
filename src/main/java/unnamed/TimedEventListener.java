/*
 * A callback that receives a frame time, named in microseconds, together with a RequestListener.
 */
package unnamed;

public interface TimedEventListener {
  void onBitmap(long frameTimeUs, RequestListener bitmap);
}
