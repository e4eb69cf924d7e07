/*
 * Background thread that runs the flush, idle-stop and upload tasks in that order about once a
 * second, until the idle task asks it to stop.
 */
package com.meltavex.photo.android.analytics;

import java.util.ArrayList;
import java.util.List;

class OplogWorker extends Thread {
  final OplogManager manager;
  /**
   * Order matters: a flush that pushes flushedCount past 50 triggers an upload in the same pass,
   * and idle-stop returning true skips the upload.
   */
  private List<PeriodicTask> tasks = new ArrayList<PeriodicTask>();
  private boolean stopRequested = false;

  OplogWorker(OplogManager manager) {
    this.manager = manager;
    this.setPriority(MIN_PRIORITY);
    tasks.add(new FlushTask(this));
    tasks.add(new IdleStopTask(this));
    tasks.add(new UploadTask(this));
  }

  final void requestStop() {
    // Clearing manager.worker under the manager's lock lets the next addLog start a fresh thread.
    synchronized (manager) {
      manager.worker = null;
    }
    // Set from IdleStopTask's tick, which runs on this thread, and read below in the same loop.
    stopRequested = true;
  }

  @Override
  public void run() {
    for (;;) {
      long now = System.currentTimeMillis();
      for (PeriodicTask task : tasks) {
        boolean stop = false;
        try {
          stop = task.tick(now);
        }
        catch (Exception ex) {
        }
        if (stop)
          break;
      }
      if (stopRequested)
        return;
      Thread.yield();
      try {
        sleep(1000L);
      }
      catch (InterruptedException ex) {
      }
    }
  }
}
