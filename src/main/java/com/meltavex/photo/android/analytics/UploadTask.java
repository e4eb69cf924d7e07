/*
 * Uploads stored items every five minutes, or sooner once more than 50 items have been flushed
 * since the last upload.
 */
package com.meltavex.photo.android.analytics;

class UploadTask extends PeriodicTask {

  final OplogWorker ownerWorker;

  UploadTask(OplogWorker worker) {
    super(worker);
    this.ownerWorker = worker;
  }

  @Override
  boolean tick(long now) {
    if (lastRunTime + (5 * 60 * 1000) < now
        || ownerWorker.manager.flushedCount > 50) {
      lastRunTime = now;
      ownerWorker.manager.postLogs();
    }
    return false;
  }

}
