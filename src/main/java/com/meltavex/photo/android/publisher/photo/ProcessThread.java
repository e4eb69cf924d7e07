/*
 * Renders a preview bitmap for a PhotoToolsParamsComponent on a background thread and reports it
 * back through the application's handler. The filter stage runs first. A filtered result is cached
 * in the component's previewBitmap and only computed while that field is null and the filter type
 * is not NORMAL. Next, when any adjustment is enabled, the processor applies them on top of the
 * cached preview or, failing that, the source. Otherwise the existing preview or source is
 * reported unchanged. Whatever happens, a final posted task clears the component's processing
 * flag, hides the progress bar and re-enables the seek bar.
 */
package com.meltavex.photo.android.publisher.photo;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.meltavex.filter.gpuimage.FilterType;
import com.meltavex.photo.android.base.TCameraApplication;

class ProcessThread extends Thread {

    /**
     * 持有
     */
    final PhotoToolsParamsComponent component;

    ProcessThread (PhotoToolsParamsComponent component) {
        this.component = component;
    }

    @Override
    public void run () {
        try {
            // A NORMAL filter leaves previewBitmap null, so later stages fall back to
            // sourceBitmap.
            if (this.component.previewBitmap == null && this.component
                    .filterType != FilterType.NORMAL) {
                Log.d ( "ParamsComponent" , "ProcessThread process filter" );
                // The result is stored back on the component, so later runs reuse it instead of
                // filtering again. The pending update and pending save flags are passed along to
                // the processor.
                this.component.previewBitmap = this.component.processor
                        .processBitmap ( this.component
                                        .sourceBitmap ,
                                this.component
                                        .filterType ,
                                this.component
                                        .filterScale ,
                                this.component
                                        .hasPendingUpdate
                                ,
                                this.component.hasPendingSave );
            }

            // Adjustments are always computed fresh from the filtered or source bitmap; they are
            // never cached.
            if (this.component.filter.isAnyEnabled ( )) {
                Log.d ( "ParamsComponent" , "ProcessThread process params" );
                Bitmap bitmap = this.component.sourceBitmap;
                // A recycled preview can no longer be drawn from, so the unfiltered source is used
                // instead.
                if (this.component.previewBitmap != null &&
                        !this.component.previewBitmap.isRecycled ( )) {
                    Log.d ( "ParamsComponent" ,
                            "ProcessThread process params with " + "filter" );
                    bitmap = this.component.previewBitmap;
                }
                // Computed on this worker thread. It is held in a final local so the posted
                // Runnable can deliver it later.
                final Bitmap processed =
                        this.component.processor.applyAdjustments ( bitmap , this.component.filter );
                // Posting to the application's handler makes the listener run on that handler's
                // thread, not on this worker.
                TCameraApplication.getHandler ( ).post ( new Runnable () {
                    @Override
                    public void run () {
                        Log.d ( "ParamsComponent" ,
                                "ProcessThread process params done " +
                                        "changed" );
                        if (component
                                .changeListener != null) {
                            component.changeListener
                                    .onPreviewChanged ( processed );
                        }
                    }
                } );
            } else {
                Log.d ( "ParamsComponent" ,
                        "ProcessThread process params no change" );
                // With no adjustments enabled, the cached filtered preview is shown if it is
                // usable; otherwise the source is shown.
                if (this.component.previewBitmap != null &&
                        !this.component.previewBitmap.isRecycled ( )) {
                    Log.d ( "ParamsComponent" ,
                            "ProcessThread process params no change " +
                                    "with " +
                                    "filter" );
                    TCameraApplication.getHandler ( ).post ( new Runnable () {
                        @Override
                        public void run () {
                            // The Runnable reads component.previewBitmap when it runs, not the
                            // value checked above, so it checks the field again for null.
                            if (component
                                    .changeListener !=
                                    null && component
                                    .previewBitmap != null) {
                                component.changeListener
                                        .onPreviewChanged ( component
                                                .previewBitmap );
                            }
                        }
                    } );
                } else {
                    Log.d ( "ParamsComponent" ,
                            "ProcessThread process params no change " +
                                    "with " +
                                    "origin" );
                    TCameraApplication.getHandler ( ).post ( new Runnable () {
                        @Override
                        public void run () {
                            if (component
                                    .changeListener !=
                                    null && component
                                    .sourceBitmap != null) {
                                component.changeListener
                                        .onPreviewChanged ( component
                                                .sourceBitmap );
                            }
                        }
                    } );
                }
            }
        } catch (Throwable e) {
            // Catching Throwable keeps errors such as OutOfMemoryError in processing from ending
            // this thread uncaught.
            e.printStackTrace ( );
        } finally {
            Log.d ( "ParamsComponent" , "ProcessThread finally" );
            // This is posted after any result task from this same thread to the same handler, so
            // the listener callback runs before the UI is reset.
            TCameraApplication.getHandler ( ).post ( new Runnable () {
                @Override
                public void run () {
                    // processing is cleared on the handler's thread rather than directly from this
                    // worker.
                    component.processing = false;
                    if (component.progressBar !=
                            null) {
                        component.progressBar
                                .setVisibility ( View.GONE );
                    }
                    if (component.seekBar != null) {
                        component.seekBar.setEnabled ( true );
                    }
                }
            } );
        }
    }
}
