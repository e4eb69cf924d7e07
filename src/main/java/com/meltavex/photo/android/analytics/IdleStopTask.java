/*
 * Stops the worker once ten minutes pass without seeing any items flushed since the last upload,
 * returning true so the current pass ends before the upload task runs.
 */
package com.meltavex.photo.android.analytics;

class IdleStopTask extends PeriodicTask {
  final OplogWorker ownerWorker;

  IdleStopTask(OplogWorker worker) {
    super(worker);
    this.ownerWorker = worker;
  }

  @Override
  boolean tick(long now) {
    if (ownerWorker.manager.flushedCount > 0)
      lastRunTime = now;
    else if (lastRunTime + (10 * 60 * 1000) < now) {
      this.ownerWorker.requestStop();
      return true;
    }
    return false;
  }
}
