// Stand-in for mobile-ffmpeg's Statistics (com.arthenica:mobile-ffmpeg, not served here): one
// progress report of an execution, read from ffmpeg's "time=" progress output.
package com.arthenica.mobileffmpeg;

public class Statistics {

    private final int time;

    Statistics(int time) {
        this.time = time;
    }

    /** How far into the output the execution has got, in milliseconds. */
    public int getTime() {
        return time;
    }
}
