package unnamed;

/**
 * The fragment that owns a Yandex map view (custom_map_yandex). The view keeps it so that its
 * gesture listener can hand long presses and taps on the map to that fragment.
 */
public interface MapEventListener {
}
