/*
 * Single-method contract mapping a SourceMessage to a FragmentRegistry.
 */
package unnamed;

public interface ResultConverter {
   FragmentRegistry convert(SourceMessage source);
}
