/*
 * Wraps a long handle as an EGLContext for tests, with equality by that handle and no GL object.
 * equals and hashCode both use only mEGLContext, so two wrappers of the same handle are equal and
 * hash alike, as map and set lookups need.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/**
 * The host's EGL context handle for tests, in place of the SDK's class, whose GL binding needs
 * native code Robolectric lacks (see javax.microedition.khronos.egl.EGLContext here). EGL10's
 * constants make these handles; no GL comes with them.
 */
public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EGLContextImpl && ((EGLContextImpl) o).mEGLContext == mEGLContext;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(mEGLContext);
    }
}
