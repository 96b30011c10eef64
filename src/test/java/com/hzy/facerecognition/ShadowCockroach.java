package com.hzy.facerecognition;

import android.content.Context;

import com.hzy.modulebase.crash.AbstractExceptionHandler;
import com.hzy.modulebase.crash.Cockroach;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Cockroach takes over the main thread with its own Looper.loop(); under Robolectric the host
 * drives the main looper and that loop never returns, so on this host the install does nothing.
 */
@Implements(Cockroach.class)
public class ShadowCockroach {

    @Implementation
    protected static void install(Context context, AbstractExceptionHandler handler) {
    }
}
