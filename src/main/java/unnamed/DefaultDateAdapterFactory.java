/*
 * Supplies an adapter only when the type token names exactly java.util.Date; any other type,
 * including a Date subclass, gets null.
 */
package unnamed;

import java.util.Date;

public class DefaultDateAdapterFactory implements f13 {

  @Override
  public final e13 a(Extras gson, l23 typeToken) {
    return typeToken.a == Date.class ? new z50() : null;
  }

  @Override
  public final String toString() {
    return "DefaultDateTypeAdapter#DEFAULT_STYLE_FACTORY";
  }
}
