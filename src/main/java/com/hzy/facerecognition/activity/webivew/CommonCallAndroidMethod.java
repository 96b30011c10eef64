/*
 * Exposes the base JavaScript bridge unchanged, passing the owning activity, its class and the
 * AgentWeb instance to the base constructor.
 */
package com.hzy.facerecognition.activity.webivew;

import android.app.Activity;

import com.hzy.facerecognition.mvp.BaseJsCallAndroidMethod;
import com.just.agentweb.AgentWeb;

public class CommonCallAndroidMethod extends BaseJsCallAndroidMethod {

    public CommonCallAndroidMethod(Activity activity, Class<?> cls, AgentWeb agentWeb) {
        super(activity, cls, agentWeb);
    }

}
