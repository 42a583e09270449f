/*
 * Offers a static setup hook taking a Context; its body does nothing.
 */
package com.zenbevio.exit;

import android.content.Context;

public class ExitHelper {

    public static void setup(Context context) {
    }
}
