// Stand-in for mobile-ffmpeg's Statistics (com.arthenica:mobile-ffmpeg, not served here): one
// progress report of an execution, read from ffmpeg's "time=" progress output.
package com.arthenica.mobileffmpeg;

public class Statistics {

    private final long executionId;
    private final int time;

    public Statistics(long executionId, int time) {
        this.executionId = executionId;
        this.time = time;
    }

    public long getExecutionId() {
        return executionId;
    }

    /** How far into the output the execution has got, in milliseconds. */
    public int getTime() {
        return time;
    }
}
