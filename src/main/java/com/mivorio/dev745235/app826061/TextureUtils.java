/*
 * Takes the largest EGL_MAX_PBUFFER_WIDTH over every EGL configuration of the default display as
 * the texture size limit. Returns 0 when GL or a display is missing.
 */
package com.mivorio.dev745235.app826061;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public final class TextureUtils {

    /**
     * The largest texture side GL takes here, as the largest pbuffer width among the display's
     * EGL configurations. 0 where there is no GL, or EGL has no display to answer.
     */
    public static int getMaxTextureSize() {
        EGL10 egl;
        try {
            egl = (EGL10) EGLContext.getEGL();
        } catch (LinkageError noGl) {
            // No GL library to link against here.
            return 0;
        }
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        // eglInitialize writes the EGL version into the two-element array, which is not read
        // afterwards.
        if (display == EGL10.EGL_NO_DISPLAY || !egl.eglInitialize(display, new int[2])) {
            return 0;
        }
        int[] count = new int[1];
        // The first call, with a null array, only learns the count; the second fills an array of
        // that size.
        egl.eglGetConfigs(display, null, 0, count);
        EGLConfig[] configs = new EGLConfig[count[0]];
        egl.eglGetConfigs(display, configs, count[0], count);
        int[] size = new int[1];
        int maxSize = 0;
        for (int i = 0; i < count[0]; i++) {
            egl.eglGetConfigAttrib(display, configs[i], EGL10.EGL_MAX_PBUFFER_WIDTH, size);
            // Keeps the largest value seen: configurations of 4096 and 8192 give 8192.
            maxSize = Math.max(maxSize, size[0]);
        }
        // Releases the display that this method initialized before returning.
        egl.eglTerminate(display);
        return maxSize;
    }
}
