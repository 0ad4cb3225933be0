package unnamed;

import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Decides which classes are left out of serialization and deserialization.
 */
public final class Excluder implements TypeAdapterFactory, Cloneable {

  /**
   * Shared instance with no strategies.
   */
  public static final Excluder DEFAULT = new Excluder();

  public final List<?> serializationStrategies = Collections.emptyList();
  /**
   * Both directions share one empty list, so the strategy check below never throws and exclusion
   * depends only on the class checks.
   */
  public final List<?> deserializationStrategies = serializationStrategies;

  /**
   * Cloneable is implemented, so super.clone() succeeds; the catch path returns null.
   */
  @Override public final Object clone() {
    try {
      return (Excluder) super.clone();
    } catch (CloneNotSupportedException e) {
      Logger3.reportFailure(e);
      return null;
    }
  }

  @Override public final <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
    Class<? super T> rawType = type.rawType;
     final boolean skipSerialize= excludeClass(true, rawType);

    boolean skipDeserialize = excludeClass(false, rawType);

    // Returning null lets Gson fall through to the next factory for types excluded in neither
    // direction.
    if (!skipSerialize && !skipDeserialize) {
      return null;
    }

    // The deserialize flag comes before the serialize flag here.
    return new DelegatingAdapter<T>(this, skipDeserialize, skipSerialize, gson, type);
  }

  /**
   * Returns {@code true} if this type should be skipped.
   *
   * @param serialize true if this is for serialization; false if it's for
   *     deserialization
   */
  public final boolean excludeClass(boolean serialize, Class<?> clazz) {
    // On deserialization, non-enum anonymous or non-static local classes are skipped
    if (!serialize && !Enum.class.isAssignableFrom(clazz)) {
      // reading the field makes sure the reflection helper class is initialized
      ReflectionSupport support = ReflectionUtil.SUPPORT;
      if (!Modifier.isStatic(clazz.getModifiers())
          && (clazz.isAnonymousClass() || clazz.isLocalClass())) {
        return true;
      }
    }

    // Any strategy present is rejected with an exception instead of being applied.
    List<?> list = serialize ? serializationStrategies : deserializationStrategies;
    Iterator<?> iterator = list.iterator();
    if (iterator.hasNext()) {
      throw ColorPrefsHelper.unexpectedElement(iterator);
    }

    return false;
  }
}
