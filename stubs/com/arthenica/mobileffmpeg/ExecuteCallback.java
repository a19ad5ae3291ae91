/* Stand-in for mobile-ffmpeg, which no registry serves: it hands the arguments to Debian's ffmpeg program. */
package com.arthenica.mobileffmpeg;

public interface ExecuteCallback {
    void apply(long executionId, int returnCode);
}
