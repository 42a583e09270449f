/*
 * Initializing this package only hands the activity to ExitHelper.setup.
 */
package com.zenbevio.init;

import android.app.Activity;

import com.zenbevio.exit.ExitHelper;

public class SdkInit {

    public static void init(Activity activity) {
        ExitHelper.setup(activity);
    }
}
