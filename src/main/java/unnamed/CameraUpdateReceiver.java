package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.View;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.Navigation.navi_yandex_service;
import com.yandex.mapkit.Animation;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.CameraPosition;

/**
 * Turns each location broadcast into camera updates: speed-based zoom steps, saving the tilt, and
 * following the car. Following needs no route, bottomPanel GONE and more than 5000 ms of uptime
 * since MiscUtils.lastTimestamp. Below 1 m/s zoom is set to 18 and the camera jumps; above it the
 * camera moves with a 1 s linear animation.
 */
public final class CameraUpdateReceiver extends BroadcastReceiver {
    public final NaviMapFragment controller;

    // Конструктор класса
    public CameraUpdateReceiver(NaviMapFragment NaviMapFragment) {
        this.controller = NaviMapFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The whole update is skipped while MyMethods.isActive is set or the map is not ready yet.
        if (intent != null && controller.map != null && !MyMethods.isActive)
        {
            // Zoom timing uses wall-clock time, but the follow gate uses SystemClock.uptimeMillis.
            // Never compare values from the two clocks.
            long now = System.currentTimeMillis();
            // Missing extras become lat/lon 0, azimuth 1 and speed 0, and speed 0 counts as
            // standing.
            double lat = intent.getDoubleExtra("Lat", 0);
            double lon = intent.getDoubleExtra("Lon", 0);
            // The azimuth is stored on the controller so both camera moves below use the same
            // bearing.
            controller.azimuth = intent.getFloatExtra("corner_this", 1);
            double currentSpeedMs = intent.getDoubleExtra("SpeedMS", 0);

            Point myCoords = new Point(lat, lon);

            //Если не велся маршрут зум и точка меняется
            if (navi_yandex_service.currentRoute == null && navi_yandex_service.routeLegs == null) {
                // This call runs on every broadcast without a route, apart from the
                // speed-dependent map.move below.
                controller.animateLocation(myCoords, controller.azimuth, currentSpeedMs);
            }

            //Запоминаем наклон камеры, если он изменился
            CameraPosition cameraPosition = controller.map.getCameraPosition();
            // The tilt is read back from the map, so a tilt the user sets by gesture is kept. It
            // is written to "widget_pref" only when it changes.
            if (controller.tilt != cameraPosition.getTilt()) {
                controller.tilt = cameraPosition.getTilt();
                //Сохраняю
                SharedPreferences sharedPref = controller.hostActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
                sharedPref.edit().putFloat("Yandex_tilt", cameraPosition.getTilt()).apply();
            }

            // Если двигаемся — начинаем отслеживать скорость
            if (currentSpeedMs > 1) {
                // Логика зума карты в зависимости от скорости (без дерганий, небольшими шажками)

                //Для скоростей до ~14 км/ч
                if (currentSpeedMs <= 4) {
                    // Speed is in m/s. The target zoom is 20 up to 4, 19 up to 10, 18 up to 17, 17
                    // up to 28, and 16 above that.
                    if (controller.zoomLevel > 20) {
                        // Zooming out takes 0.5 per broadcast with no delay and resets the timer
                        // that holds back zooming in.
                        controller.zoomLevel = (controller.zoomLevel - 0.5f);
                        controller.lastUpdateMillis = now;
                    }

                    //Зум ниже целевого: приближаем, если с последнего отдаления прошло 6 секунд
                    if (controller.zoomLevel < 20) {
                        // Zooming in waits until more than 6000 ms have passed since the last
                        // zoom-out. After that each broadcast adds 0.5, so 16 to 20 takes 8
                        // broadcasts.
                        if (now - controller.lastUpdateMillis > 6000) {
                            // Steps land exactly on a target only while zoomLevel stays a multiple
                            // of 0.5.
                            controller.zoomLevel = (controller.zoomLevel + 0.5f);
                        }
                    }
                }
                //Для скоростей до ~36 км/ч
                else if (currentSpeedMs <= 10) {
                    if (controller.zoomLevel > 19) {
                        controller.zoomLevel = (controller.zoomLevel - 0.5f);
                        controller.lastUpdateMillis = now;
                    }

                    //Зум ниже целевого: приближаем, если с последнего отдаления прошло 6 секунд
                    if (controller.zoomLevel < 19) {
                        if (now - controller.lastUpdateMillis > 6000) {
                            controller.zoomLevel = (controller.zoomLevel + 0.5f);
                        }
                    }
                }
                //Для скоростей до ~61 км/ч
                else if (currentSpeedMs <= 17) {
                    if (controller.zoomLevel > 18) {
                        controller.zoomLevel = (controller.zoomLevel - 0.5f);
                        controller.lastUpdateMillis = now;
                    }

                    //Зум ниже целевого: приближаем, если с последнего отдаления прошло 6 секунд
                    if (controller.zoomLevel < 18) {
                        if (now - controller.lastUpdateMillis > 6000) {
                            controller.zoomLevel = (controller.zoomLevel + 0.5f);
                        }
                    }
                }
                //Для скоростей до ~101 км/ч
                else if (currentSpeedMs <= 28) {
                    if (controller.zoomLevel > 17) {
                        controller.zoomLevel = (controller.zoomLevel - 0.5f);
                        controller.lastUpdateMillis = now;
                    }

                    //Зум ниже целевого: приближаем, если с последнего отдаления прошло 6 секунд
                    if (controller.zoomLevel < 17) {
                        if (now - controller.lastUpdateMillis > 6000) {
                            controller.zoomLevel = (controller.zoomLevel + 0.5f);
                        }
                    }
                } else {
                    //Если зум ниже 16, через 6 секунд после отдаления приближаем
                    if (controller.zoomLevel < 16) {
                        // Here the zoom-in check comes before the zoom-out check. Only one of them
                        // can fire, because the zoom cannot be both below and above 16.
                        if (now - controller.lastUpdateMillis > 6000) {
                            controller.zoomLevel = controller.zoomLevel + 0.5f;
                        }
                    }
                    //Если зум выше 16, отдаляем
                    if (controller.zoomLevel > 16) {
                        controller.zoomLevel = controller.zoomLevel - 0.5f;
                        controller.lastUpdateMillis = now;
                    }
                }

                //Если маршрут не был построен двигаем камеру, если сказано за камерой следить пока скрывают панель
                if (navi_yandex_service.currentRoute == null && navi_yandex_service.routeLegs == null && controller.bottomPanel.getVisibility() == View.GONE && MiscUtils.lastTimestamp + 5000L < SystemClock.uptimeMillis())
                {
                    //Плавная линейная анимация перемещения камеры
                    controller.map.move(new CameraPosition(new Point(lat, lon), controller.zoomLevel, controller.azimuth, controller.tilt), new Animation(Animation.Type.LINEAR, 1f), null);
                }
            }

            //Если не был построен маршрут приоретет мне орентация на автомобиль когда стоим
            else if (navi_yandex_service.currentRoute == null && navi_yandex_service.routeLegs == null && controller.bottomPanel.getVisibility() == View.GONE && MiscUtils.lastTimestamp + 5000L < SystemClock.uptimeMillis())
            {
                //Если не совпадает с зумом стоянки, ставлю его
                if (controller.zoomLevel != 18)
                    controller.zoomLevel = 18;

                //Если и сделали за камерой следить
                controller.map.move(new CameraPosition(new Point(lat, lon), controller.zoomLevel, controller.azimuth, controller.tilt));
            }
        }
    }
}
