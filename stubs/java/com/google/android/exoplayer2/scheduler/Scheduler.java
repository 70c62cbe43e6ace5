// Stand-in for ExoPlayer 2.9 (not served by any registry): Scheduler (restarts a download service
// when its requirements are met; the app uses none).
package com.google.android.exoplayer2.scheduler;

public interface Scheduler {
}
