/*
 * Compiled into the tests in place of the SDK class, with getEGL always returning null and getGL
 * left abstract for subclasses.
 */
package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

/**
 * The host's EGL for tests, in place of the SDK's class: Robolectric has no native EGL (the SDK's
 * EGLImpl fails to load with an UnsatisfiedLinkError), so here the EGL is unavailable and the
 * program's OpenGL ES 3 probes find none, as on a device without it.
 */
public abstract class EGLContext {
    public static EGL getEGL() {
        return null;
    }

    public abstract GL getGL();
}
