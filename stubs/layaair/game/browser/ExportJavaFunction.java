// Stand-in for the LayaAir engine's bridge to the game's scripts: no engine runs here, so each
// answer is logged under one tag, as class, name and value, for a run or a test to read.
package layaair.game.browser;

import android.util.Log;

public class ExportJavaFunction {

    public static final String TAG = "ExportJavaFunction";

    public static void CallBackToJS(Class<?> target, String name, Object value) {
        // Only logs; the engine hands value to scripts.
        Log.i(TAG, target.getName() + "." + name + ": " + value);
    }
}
