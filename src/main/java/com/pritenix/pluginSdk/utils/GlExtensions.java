/*
 * Lists the OpenGL ES extension names the device reports by creating a throwaway 1x1 pbuffer
 * context for each suitable EGL config and reading GL_EXTENSIONS from it. queryExtensions walks
 * the configs and calls collectExtensions, which adds names into one shared set so duplicates
 * across configs collapse. getExtensions sorts that result once and keeps it in a static list
 * returned on every later call.
 */
package com.pritenix.pluginSdk.utils;

import android.opengl.GLES10;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.microedition.khronos.egl.EGL;
import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * 获取OpenGL的扩展名称
 */
public final class GlExtensions {

	/**
	 * 缓存OpenGL扩展
	 */
    private static List extensionCache = null;
    
    /**
     * 获取OpenGL扩展列表
     * @return OpenGL扩展列表
     */
    public static List getExtensions() {
        // An empty result is still cached, so a failed query is not retried for the life of the
        // process.
        if (extensionCache == null) {
            List extensionList = new ArrayList();
            extensionList.addAll(queryExtensions());
            Collections.sort(extensionList);
            extensionCache = extensionList;
        }
        return extensionCache;
    }
    
    /**
     * 通过OpenGL来获取扩展
     */
    private static void collectExtensions(final EGL10 egl, final EGLDisplay dpy,
        final EGLConfig config, final int[] pbufAttribs, final int[] contextAttribs,
        final Set dest) {

        // Null contextAttribs request a default context, used for ES 1.x; the caller's attribute
        // list asks for ES 2.
        EGLContext ctx = egl.eglCreateContext(dpy, config, EGL10.EGL_NO_CONTEXT, contextAttribs);
        if (ctx == EGL10.EGL_NO_CONTEXT) {
            return;
        }

        EGLSurface surf = egl.eglCreatePbufferSurface(dpy, config, pbufAttribs);
        if (surf == EGL10.EGL_NO_SURFACE) {
            egl.eglDestroyContext(dpy, ctx);
            return;
        }

        // The context must be current on this thread for glGetString to read its extensions.
        egl.eglMakeCurrent(dpy, surf, surf, ctx);

        String extString = GLES10.glGetString(GLES10.GL_EXTENSIONS);
        // Names are separated by spaces; an empty or null string adds nothing.
        if (!TextUtils.isEmpty(extString)) {
            String[] exts = extString.split(" ");
            for (String ext : exts) {
                dest.add(ext);
            }
        }

        // Unbinding before destroying leaves no surface or context current after the call.
        egl.eglMakeCurrent(dpy, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl.eglDestroySurface(dpy, surf);
        egl.eglDestroyContext(dpy, ctx);
    }
    
    /**
     * 查询OpenGL扩展
     */
    private static Set queryExtensions() {
        Set extensionSet = new HashSet();

        // Setup OpenGL.
        EGL egl = EGLContext.getEGL();
        if (egl == null) {
            return extensionSet;
        }

        EGL10 egl10 = (EGL10)egl;
        EGLDisplay dpy = egl10.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        egl10.eglInitialize(dpy, version);

        int[] num_config = new int[1];
        // The first call, with a null array, only counts configs; the second fills an array of
        // that size.
        if (!egl10.eglGetConfigs(dpy, null, 0, num_config)) {
            Log.d("info", "no gl?");
            return extensionSet;
        }

        EGLConfig[] configs = new EGLConfig[num_config[0]];
        if (!egl10.eglGetConfigs(dpy, configs, num_config[0], num_config)) {
            Log.d("info", "Couldn't get EGL configs");
            return extensionSet;
        }

        int[] pbufAttribs = {
            EGL10.EGL_WIDTH, 1,
            EGL10.EGL_HEIGHT, 1,
            EGL10.EGL_NONE
        };

        int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
        int[] contextAttribs2 = {
            EGL_CONTEXT_CLIENT_VERSION, 2,
            EGL10.EGL_NONE
        };

        int EGL_OPENGL_ES_BIT = 0x0001;
        int EGL_OPENGL_ES2_BIT = 0x0004;

        // Iterate over the available configs and query for extensions.
        int[] value = new int[1];
        // Configs marked slow or lacking pbuffer support are skipped; a config supporting both ES
        // 1 and ES 2 is queried twice.
        for (int i = 0; i < num_config[0]; i++) {
            egl10.eglGetConfigAttrib(dpy, configs[i], EGL10.EGL_CONFIG_CAVEAT, value);
            if (value[0] == EGL10.EGL_SLOW_CONFIG) {
                continue;
            }

            egl10.eglGetConfigAttrib(dpy, configs[i], EGL10.EGL_SURFACE_TYPE, value);
            if ((value[0] & EGL10.EGL_PBUFFER_BIT) == 0) {
                continue;
            }

            egl10.eglGetConfigAttrib(dpy, configs[i], EGL10.EGL_RENDERABLE_TYPE, value);
            if ((value[0] & EGL_OPENGL_ES_BIT) != 0) {
                collectExtensions(egl10, dpy, configs[i], pbufAttribs, null, extensionSet);
            }
            if ((value[0] & EGL_OPENGL_ES2_BIT) != 0) {
                collectExtensions(egl10, dpy, configs[i], pbufAttribs, contextAttribs2, extensionSet);
            }
        }

        // Releases the display once every config has been queried.
        egl10.eglTerminate(dpy);
        return extensionSet;
    }
}
