/*
 * Supplies call adapters for Call return types. Any other raw type gets null, which leaves it to
 * other factories. A parameterized Call gets a MultiHolder built from the upper bound of its first
 * type argument. A raw Call is reported as an illegal argument.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

public final class ExecutorCallAdapterFactory extends CallAdapterFactory {
  public final Executor callbackExecutor;

  public ExecutorCallAdapterFactory(Executor callbackExecutor) {
    this.callbackExecutor = callbackExecutor;
  }

  @Override
  public final TypeReader callAdapter(Type returnType, Annotation[] annotations) {
    if (TypeUtils.getRawType(returnType) != Call.class) {
      return null;
    }

    if (returnType instanceof ParameterizedType) {
      final Type responseType =
          TypeUtils.getParameterUpperBound(0, (ParameterizedType) returnType);
      // The callback executor is used unless the method carries Annotation2, in which case no
      // executor is passed.
      final Executor executor =
          !TypeUtils.isAnnotationPresent(annotations, Annotation2.class)
              ? callbackExecutor
              : null;

      return new MultiHolder(responseType, 8, executor);
    }
    ErrorHelpers.illegalArgument(
        "Call return type must be parameterized"
            + " as Call<Foo> or Call<? extends Foo>");
    return null;
  }
}
