package com.meltavex.photo.android.publisher.photo;

class PhotoProcessThread extends Thread {
    final PhotoFilterProcessor  owner;
    
    PhotoProcessThread(PhotoFilterProcessor owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.processedBitmap = owner.processBitmap(owner.originBitmap, owner.filterType, owner.progress, owner.darkCorner,owner.vignette);
            if(owner.processedBitmap != null && owner.filterParams.isAnyEnabled()){
                owner.processedBitmap = owner.applyAdjustments(owner.processedBitmap, owner.filterParams);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            owner.lastFilterType = owner.filterType;
            owner.lastProgress = owner.progress;
            owner.processing = false;
            if(owner.notifyHandler != null){
                owner.notifyHandler.sendEmptyMessage(1);
            }
            return;
        }
        // Recording the run settings lets processPhoto reuse this result for an identical next
        // request.
        owner.lastFilterType = owner.filterType;
        owner.lastProgress = owner.progress;
        owner.processing = false;
        if(owner.notifyHandler != null){
            owner.notifyHandler.sendEmptyMessage(2);
        }
        
    }
    
}
