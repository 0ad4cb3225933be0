/*
 * Factory of adapters that turn a Call into an API method's declared return type, chosen from that
 * type and the method's annotations.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Makes the adapter that turns a Call into what an API method returns. A factory that does not
 * handle the method's return type answers null, so that the next factory is asked.
 */
public abstract class CallAdapterFactory {

    public abstract TypeReader callAdapter(Type returnType, Annotation[] annotations);
}
