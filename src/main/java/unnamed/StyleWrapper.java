/*
 * Makes Style constructible here by passing the native style object on to it.
 */
package unnamed;

public final class StyleWrapper extends Style {

    public StyleWrapper(Object nativeStyleObject) {
        super(nativeStyleObject);
    }

}
