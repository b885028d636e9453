/*
 * Drives the system vibrator through one static Vibrator, which init must set first.
 */
package com.rallevel.wulib.utils;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * 振动：0 秒表示按节奏一直振动直到 cancel，大于 0 表示振动这么多秒
 */
public class VibratorUtils {

    // 振动 1 秒、停 1 秒
    private static final long[] PATTERN = {0, 1000, 1000};

    private static Vibrator vibrator;

    public static void init(Context context) {
        // The application context is used, so the static field does not hold on to an Activity.
        vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    @SuppressWarnings("deprecation")
    public static void vibrator(int seconds) {
        // Before init the call does nothing.
        if (vibrator == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // API 26+ takes a VibrationEffect; repeat index 0 loops the whole pattern until
            // cancel.
            vibrator.vibrate(seconds == 0
                    ? VibrationEffect.createWaveform(PATTERN, 0)
                    : VibrationEffect.createOneShot(seconds * 1000L, VibrationEffect.DEFAULT_AMPLITUDE));
        } else if (seconds == 0) {
            vibrator.vibrate(PATTERN, 0);
        } else {
            // 1000L forces long arithmetic, e.g. 3 seconds becomes 3000 ms.
            vibrator.vibrate(seconds * 1000L);
        }
    }

    public static void cancel() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
