/*
 * Appends a crash record, the current time followed by the full stack trace, to one file per day,
 * so crashes on the same day share a file.
 */
package com.hzy.modulebase.crash;

import android.content.Context;
import android.util.Log;

import com.hzy.modulebase.common.Constants;
import com.hzy.modulebase.utils.DateUtils;
import com.hzy.modulebase.utils.LUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 崩溃日志：追加到 HZY_PATH/log/crash_yyyy-MM-dd.txt
 */
public class CrashLog {

    public static void saveCrashLog(Context context, Throwable throwable) {
        File file = new File(Constants.FilePath.HZY_PATH + Constants.FilePath.LOG + "crash_" + DateUtils.getTodyYMDString() + ".txt");
        // Creates the log directory on first use; without it, the FileWriter would throw and the
        // crash would only reach LUtils.
        file.getParentFile().mkdirs();
        // true opens the file in append mode, and try-with-resources closes the writer even if
        // write throws.
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(DateUtils.getTodyYMDHMMString() + "\n" + Log.getStackTraceString(throwable) + "\n");
        } catch (IOException e) {
            LUtils.e(e);
        }
    }
}
