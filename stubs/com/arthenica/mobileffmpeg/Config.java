// Stand-in for mobile-ffmpeg's Config (com.arthenica:mobile-ffmpeg, not served here): holds the one
// process-wide statistics callback that FFmpeg's executions report to.
package com.arthenica.mobileffmpeg;

public class Config {

    private static volatile StatisticsCallback statisticsCallback;

    private Config() {
    }

    /** Sets (or, with null, removes) the callback for the statistics of every execution. */
    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }

    static StatisticsCallback getStatisticsCallback() {
        return statisticsCallback;
    }
}
