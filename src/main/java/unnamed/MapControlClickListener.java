/*
 * Handles three controls on a navigation map fragment, picked by action: 0 toggles the fullscreen
 * flag and its icon, 1 stops the route, and any other value closes the bottom panel while also
 * stopping navigation. Both stopping branches clear the owner's jam polylines when a marker
 * collection exists. They then send an Intent with action "STOP" to navi_yandex_service through
 * startService.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.talvotro.motorcar.Navigation.navi_yandex_service;
import com.talvotro.motorcar.free.R;

/** Слушатель нажатий на элементы управления картой. */
public final class MapControlClickListener implements View.OnClickListener {

    public final NaviMapFragment owner;
    public final int action;

    /**
     * @param owner  фрагмент навигационной карты
     * @param action идентификатор действия: 0=полноэкранный, 1=остановить маршрут, иначе закрыть панель
     */
    public MapControlClickListener(NaviMapFragment owner, int action) {
        this.action = action;
        this.owner  = owner;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                // Переключение полноэкранного режима
                owner.pendingFlag = !owner.pendingFlag;
                owner.fullscreenButton.setImageResource(
                        owner.pendingFlag ? R.drawable.ic_map_full : R.drawable.ic_map_no_full);
                break;

            case 1:
                // Остановить навигацию
                if (owner.markerCollection != null) {
                    owner.jamPolylineCollection.clear();
                }
                Intent stopIntent = new Intent(owner.hostActivity, navi_yandex_service.class);
                stopIntent.setAction("STOP");
                // The stop button is hidden before the service is asked to stop. The close branch
                // hides the bottom panel instead and leaves this button alone.
                owner.stopRouteButton.setVisibility(View.GONE);
                owner.hostActivity.startService(stopIntent);
                break;

            default:
                // Закрыть панель и остановить навигацию
                if (owner.markerCollection != null) {
                    owner.jamPolylineCollection.clear();
                }
                owner.bottomPanel.setVisibility(View.GONE);
                Intent closeIntent = new Intent(owner.hostActivity, navi_yandex_service.class);
                closeIntent.setAction("STOP");
                owner.hostActivity.startService(closeIntent);
                break;
        }
    }
}
