/*
 * Runs on the thread that created it and finishes each background render. It shows the new bitmap
 * and marks the recover view selected while strokes remain to undo and the back view while strokes
 * can be redone. It then clears smearing and applies any undo or redo clicks queued during the
 * render.
 */
package com.meltavex.photo.android.publisher.photo.stamp;

import android.os.Handler;
import android.os.Message;

class SmearHandler extends Handler {
    final SmearEditManager editManager;

    SmearHandler(SmearEditManager smeareditmanager) {
        super();
        editManager = smeareditmanager;
    }

    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        editManager.imageView.setImageBitmap(editManager.bitmap);
        if(editManager.undoStack.isEmpty() && editManager.undoStack.overflow.isEmpty())
            editManager.recoverView.setSelected(false);
        else
            editManager.recoverView.setSelected(true);
        if(editManager.redoStack.isEmpty())
            editManager.backView.setSelected(false);
        else
            editManager.backView.setSelected(true);
        editManager.smearing = false;
        if(editManager.pendingOps != 0)
            editManager.applyPendingOps();
    }

}
