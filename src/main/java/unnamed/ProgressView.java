package unnamed;

/** The view whose progress a ProgressListener reports. */
public interface ProgressView {
}
