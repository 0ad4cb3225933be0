package unnamed;

/**
 * The lifecycle observer a widget page's fragment switcher implements: its methods are tagged
 * with {@link RetainedTag} and called on the matching events, as for any LifecycleComponent.
 */
public interface WidgetLifecycleObserver extends LifecycleComponent {
}
