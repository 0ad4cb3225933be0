/*
 * Passes the first value of each sensor reading to the LyricsPlayer, truncated toward zero to a
 * long (3.9 becomes 3). Accuracy changes are ignored.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public final class SensorValueListener implements SensorEventListener {
    public final LyricsPlayer player;

    public SensorValueListener(LyricsPlayer lyricsPlayer) {
        super();
        player = lyricsPlayer;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        player.onSensorValue((long) sensorEvent.values[0]);
    }
}
