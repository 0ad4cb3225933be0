package unnamed;

/** The context a ValueConverter resolves a value in. */
public interface ResolveContext {
}
