/*
 * Every five seconds, on the worker's one-second loop, moves queued log items from memory into the
 * SQLite cache, and never ends the worker's pass.
 */
package com.meltavex.photo.android.analytics;

class FlushTask extends PeriodicTask {

  final OplogWorker ownerWorker;

  FlushTask(OplogWorker worker) {
    super(worker);
    this.ownerWorker = worker;
  }

  @Override
  boolean tick(long now) {
    if (lastRunTime + (5 * 1000) < now) {
      lastRunTime = now;
      ownerWorker.manager.drainPending();
    }
    return false;
  }

}
