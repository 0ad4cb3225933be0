/*
 * Builds each API call from reflection alone. invoke joins baseUrl, the method's path annotation
 * and its @QueryParam arguments into one GET URL. It then checks that the method is declared to
 * return Call<T>, and hands the URL and T to a new HttpCall.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;

/**
 * Makes the calls of a web API interface (used through java.lang.reflect.Proxy, as PhotonApi is):
 * each method is a GET of baseUrl + the method's @ValueAnnotation path, with its arguments as the
 * @QueryParam parameters, and returns a Call whose body is read from the JSON answer into the
 * type argument of Call&lt;T&gt;.
 */
public final class ApiInvocationHandler implements InvocationHandler {
    /** Ends in "/"; WebHosts.url(...) of the service's address. */
    public final String baseUrl;

    public ApiInvocationHandler(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // equals, hashCode and toString on the proxy run on the handler itself instead of being
        // turned into requests.
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, args);
        }
        ValueAnnotation path = method.getAnnotation(ValueAnnotation.class);
        StringBuilder url = new StringBuilder(baseUrl).append(path != null ? path.value() : "");
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        // The first query pair follows '?' and every later one '&'. A null argument is left out
        // and does not use up the '?'. For example, path "search" with q="new york" and limit=null
        // gives baseUrl + "search?q=new+york". Names and values are both encoded.
        char separator = '?';
        for (int i = 0; i < parameterAnnotations.length; i++) {
            for (Annotation annotation : parameterAnnotations[i]) {
                if (annotation instanceof QueryParam && args[i] != null) {
                    url.append(separator).append(encode(((QueryParam) annotation).value()))
                            .append('=').append(encode(String.valueOf(args[i])));
                    separator = '&';
                }
            }
        }
        Type returnType = method.getGenericReturnType();
        // Anything but Call<T> fails here when the method is called, and a raw Call counts too,
        // since it is not a ParameterizedType.
        if (!(returnType instanceof ParameterizedType) || ((ParameterizedType) returnType).getRawType() != Call.class) {
            throw new IllegalArgumentException("API methods must return Call<Foo>: " + method);
        }
        Type bodyType = ((ParameterizedType) returnType).getActualTypeArguments()[0];
        return new HttpCall<>(url.toString(), bodyType);
    }

    private static String encode(String text) throws UnsupportedEncodingException {
        // URLEncoder writes a space as "+", which query strings read as a space too.
        return URLEncoder.encode(text, "UTF-8");
    }
}
