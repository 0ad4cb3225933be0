package unnamed;

/** The receiver of the frames a TimedEventListener is handed. */
public interface RequestListener {
}
