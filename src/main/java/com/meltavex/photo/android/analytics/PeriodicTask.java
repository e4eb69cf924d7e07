/*
 * Base for worker tasks: it holds the owning worker and the last run time, which starts at
 * construction so the first run waits one full interval; tick returns true to end the current
 * pass.
 */
package com.meltavex.photo.android.analytics;

abstract class PeriodicTask {
  final OplogWorker worker;

  protected long lastRunTime;

  public PeriodicTask(OplogWorker worker) {
    super();
    this.worker = worker;
    this.lastRunTime = System.currentTimeMillis();
  }

  abstract boolean tick(long now);

}
