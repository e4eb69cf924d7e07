/*
 * Runs one background pass for its owner. It filters originBitmap with the owner's current
 * settings, applies adjustments when any are enabled and stores the result in processedBitmap. It
 * then records which filter and strength were used, clears processing and posts message 2, or
 * message 1 if a Throwable escapes.
 */
package com.meltavex.photo.android.publisher.photo;

import com.meltavex.filter.gpuimage.FilterType;

class PhotoProcessThread extends Thread {
    final PhotoFilterProcessor  owner;
    
    PhotoProcessThread(PhotoFilterProcessor owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The run's settings are read once, so its result is recorded under the filter and strength
        // it was made with even if processPhoto changes them meanwhile.
        FilterType runFilterType = owner.filterType;
        float runProgress = owner.progress;
        try {
            // processBitmap catches its own errors and returns null, so a failed filter step skips
            // adjustments and still ends with message 2 and a null result. The flags are read live
            // from the owner.
            owner.processedBitmap = owner.processBitmap(owner.originBitmap, runFilterType, runProgress, owner.darkCorner,owner.vignette);
            if(owner.processedBitmap != null && owner.filterParams.isAnyEnabled()){
                owner.processedBitmap = owner.applyAdjustments(owner.processedBitmap, owner.filterParams);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // Recording the settings on failure means a repeat of the same request compares as
            // unchanged, and reuses processedBitmap when that is non-null and not recycled.
            owner.lastFilterType = runFilterType;
            owner.lastProgress = runProgress;
            owner.processing = false;
            if(owner.notifyHandler != null){
                owner.notifyHandler.sendEmptyMessage(1);
            }
            return;
        }
        owner.lastFilterType = runFilterType;
        owner.lastProgress = runProgress;
        owner.processing = false;
        if(owner.notifyHandler != null){
            owner.notifyHandler.sendEmptyMessage(2);
        }
        
    }
    
}
