package unnamed;

/** What a RenderParams is drawn from. */
public interface RenderSource {
}
