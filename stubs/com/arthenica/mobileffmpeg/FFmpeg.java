// Stand-in for mobile-ffmpeg's FFmpeg (com.arthenica:mobile-ffmpeg, not served here): instead of the
// bundled native library it runs the system's "ffmpeg" program (Debian package ffmpeg) with the
// given arguments plus "-nostdin", on a background thread. Progress lines on its stderr
// ("time=HH:MM:SS.xx") go to Config's statistics callback and the exit code to the ExecuteCallback,
// both on the main thread.
package com.arthenica.mobileffmpeg;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpeg {

    private static final String TAG = "mobile-ffmpeg";
    /** The return code when ffmpeg cannot be started at all. */
    private static final int RETURN_CODE_START_FAILED = 1;
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d{2}):(\\d{2})(?:\\.(\\d+))?");
    private static final AtomicLong nextExecutionId = new AtomicLong(3000);

    private FFmpeg() {
    }

    /** Starts ffmpeg with arguments and returns the id of this execution at once. */
    public static long executeAsync(final String[] arguments, final ExecuteCallback executeCallback) {
        final long executionId = nextExecutionId.getAndIncrement();
        final List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.add("-nostdin");
        command.addAll(Arrays.asList(arguments));
        Thread worker = new Thread(() -> {
            final int returnCode = run(command);
            if (executeCallback != null) {
                postToMain(() -> executeCallback.apply(executionId, returnCode));
            }
        }, "ffmpeg-" + executionId);
        worker.setDaemon(true);
        worker.start();
        return executionId;
    }

    private static int run(List<String> command) {
        Process process;
        try {
            process = new ProcessBuilder(command)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .start();
        } catch (IOException e) {
            Log.e(TAG, "Cannot start ffmpeg", e);
            return RETURN_CODE_START_FAILED;
        }
        try (Reader stderr = new InputStreamReader(process.getErrorStream(), StandardCharsets.UTF_8)) {
            // Progress lines end with '\r', other log lines with '\n'.
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = stderr.read()) != -1) {
                if (c == '\r' || c == '\n') {
                    onLine(line.toString());
                    line.setLength(0);
                } else {
                    line.append((char) c);
                }
            }
            onLine(line.toString());
        } catch (IOException e) {
            Log.e(TAG, "Cannot read ffmpeg output", e);
        }
        while (true) {
            try {
                return process.waitFor();
            } catch (InterruptedException e) {
                // Keep waiting: the process is still running and its code is wanted.
            }
        }
    }

    private static void onLine(String line) {
        if (line.isEmpty()) {
            return;
        }
        Log.d(TAG, line);
        Matcher matcher = TIME.matcher(line);
        if (!matcher.find()) {
            return;
        }
        String fraction = matcher.group(4) == null ? "0" : (matcher.group(4) + "00").substring(0, 3);
        long millis = ((Long.parseLong(matcher.group(1)) * 60 + Long.parseLong(matcher.group(2))) * 60
                + Long.parseLong(matcher.group(3))) * 1000 + Long.parseLong(fraction);
        final Statistics statistics = new Statistics((int) Math.min(millis, Integer.MAX_VALUE));
        postToMain(() -> {
            StatisticsCallback callback = Config.getStatisticsCallback();
            if (callback != null) {
                callback.apply(statistics);
            }
        });
    }

    private static void postToMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
