/*
 * Checks through Robolectric's ShadowLog that LogUtil writes a level only when that level is
 * loggable for the tag. With no setting, "Game" gets just warn and error.
 */
package com.meta.android.mpg.mix.log;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogUtilTest {

    private static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static void logAllLevels(String tag) {
        LogUtil.verbose(tag, "verbose");
        LogUtil.debug(tag, "debug");
        LogUtil.warn(tag, "warn", null);
        LogUtil.error(tag, "error", null);
    }

    @Test
    public void eachLevelLogsOnlyWhereTheTagAllowsIt() {
        logAllLevels("Game");
        assertEquals(Arrays.asList("warn", "error"), logged("Game"));

        String longTag = "AVeryLongTagOfMoreThan23Characters";
        // Loggability is set on the first 23 characters, yet messages appear under the full tag.
        // So LogUtil checks the shortened tag but logs with the whole one. Verbose stays out
        // because DEBUG is the lowest level allowed.
        ShadowLog.setLoggable(longTag.substring(0, 23), Log.DEBUG);
        logAllLevels(longTag);
        assertEquals(Arrays.asList("debug", "warn", "error"), logged(longTag));
    }
}
