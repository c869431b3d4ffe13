/*
 * Stand-in for the Umeng push service's PushAgent: no push service is reached. enable() registers this
 * device once, keeping a new registration id on the device.
 */
package com.umeng.message;

import android.content.Context;

import java.util.UUID;

public class PushAgent {
    private final Context context;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PushAgent getInstance(Context context) {
        return new PushAgent(context);
    }

    /**
     * Stores a random id at once instead of registering with Umeng's servers.
     */
    public void enable() {
        if (UmengRegistrar.getRegistrationId(context).isEmpty()) {
            UmengRegistrar.preferences(context).edit()
                    .putString(UmengRegistrar.KEY, UUID.randomUUID().toString().replace("-", "")).commit();
        }
    }
}
