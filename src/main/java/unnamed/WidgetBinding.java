package unnamed;

/**
 * A player widget registered with a FragmentRegistry under its widget id, to be kept up to date
 * while music plays.
 */
public interface WidgetBinding {
}
