/*
 * Re-renders the whole history off the UI thread: undo overflow first, then the undo stack in
 * order, in mode 1, into the manager's bitmap. It always signals the handler, even when rendering
 * throws, so that smearing is reset.
 */
package com.meltavex.photo.android.publisher.photo.stamp;

import android.os.Handler;

import java.util.LinkedList;
import java.util.List;

class SmearThread extends Thread{

 private Handler handler;

 final SmearEditManager editManager;

 public SmearThread(SmearEditManager editManager, Handler handler) {
  this.editManager = editManager;
  this.handler = handler;
 }

 @Override
 public void run() {
  List stackClone = new LinkedList();
  if (!editManager.undoStack.overflow.isEmpty()) {
   stackClone.addAll(editManager.undoStack.overflow);
  }
  if (!editManager.undoStack.isEmpty()) {
   stackClone.addAll(editManager.undoStack);
  }
  try {
   editManager.bitmap = editManager.processor.renderAll(stackClone, 1);
  } catch (Throwable th) {
   th.printStackTrace();
  } finally {
   handler.sendEmptyMessage(0);
  }
 }

}
