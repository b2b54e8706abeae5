// Stand-in for Play Integrity's IntegrityManagerFactory (stubs/, see README).
package com.google.android.play.core.integrity;

import android.content.Context;

public final class IntegrityManagerFactory {
    public static StandardIntegrityManager createStandard(Context context) {
        return new StandardIntegrityManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }
}
