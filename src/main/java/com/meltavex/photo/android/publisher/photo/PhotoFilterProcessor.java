/*
 * Filters a source bitmap with a FilterType, an optional strength blend, dark-corner and vignette
 * flags, and brightness, contrast and saturation adjustments. filterPhoto does this synchronously
 * for any bitmap, while processPhoto works on originBitmap in the background. processPhoto stores
 * the requested settings and drops the cached result when the filter or strength differs from the
 * last finished run. It then either starts a PhotoProcessThread or reports the cached bitmap at
 * once. The thread writes processedBitmap and the last settings back into these fields, clears
 * processing and posts messages that NotifyHandler turns into listener calls.
 */
package com.meltavex.photo.android.publisher.photo;

import android.graphics.Bitmap;
import android.util.Log;

import com.meltavex.filter.gpuimage.FilterChain;
import com.meltavex.filter.gpuimage.FilterFactory;
import com.meltavex.filter.gpuimage.FilterGraph;
import com.meltavex.filter.gpuimage.FilterProcessor;
import com.meltavex.filter.gpuimage.FilterType;
import com.meltavex.filter.gpuimage.ImageAdjustments;
import com.meltavex.filter.gpuimage.RenderEngine;
import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.publisher.ComboEffect;
import com.meltavex.photo.android.utils.CommonUtils;

public class PhotoFilterProcessor {

    /**
     * Only ever given originBitmap in startProcessThread.
     */
    private FilterFactory filterEngine;
    /**
     * Used for filter types outside the long case list in applyFilter, through a preset filter.
     */
    private RenderEngine bitmapProcessor;
    /**
     * Shared by applyFilter, processBitmap and applyAdjustments; each sets a bitmap and filter on
     * it before reading getResult.
     */
    private FilterGraph filterChain;
    
	
    /**
     * Read by NotifyHandler when a message is handled; while null, notifications are dropped.
     */
    PhotoListener listener;
	
    Bitmap originBitmap;
    /**
     * Cached result of the last background run, cleared when the requested filter or strength
     * changes.
     */
    Bitmap processedBitmap;
    /**
     * Applied after the filter step only when isAnyEnabled reports a nonzero setting.
     */
    ImageAdjustments filterParams = new ImageAdjustments();
    
    
//    this is  filter Params;
    FilterType filterType = FilterType.NORMAL;
    /**
     * Requested strength; exactly 1.0 skips the blend step in processBitmap.
     */
    float      progress   = 1.0f;
    /**
     * Settings of the last finished run, recorded on success and on failure, and compared with
     * each new request.
     */
    FilterType lastFilterType = FilterType.NORMAL;
    float      lastProgress = 1.0f;
    
    //是否有暗角
	boolean darkCorner = false;

	/**
	 * Either this flag or darkCorner makes processBitmap run the filter even for NORMAL.
	 */
	boolean vignette = false;
	
    /**
     * Set before a worker starts and cleared when it ends; while true, startProcessThread starts
     * no new worker.
     */
    boolean    processing = false;
    
    /**
     * Null when the processor was built off the main thread, and then no messages are sent.
     */
    NotifyHandler notifyHandler;
    private PhotoProcessThread processThread;


    
    public PhotoFilterProcessor(Bitmap srcBitmap) {
        originBitmap = srcBitmap;

        filterEngine = new FilterFactory(TCameraApplication.getContext());
        bitmapProcessor = new RenderEngine(TCameraApplication.getContext());
        filterChain = new FilterGraph(TCameraApplication.getContext());
        // A Handler built with no Looper argument binds to the current thread's looper, so
        // creating it here makes listener calls run on the main thread.
        if(CommonUtils.isMainThread()){
            notifyHandler = new NotifyHandler(this);
        }
    }

    // Applies the given filter type to the bitmap; returns null if origin is null.
    private Bitmap applyFilter(Bitmap origin,FilterType filterType,boolean darkCorner,boolean vignette){
        
        Bitmap bitmap = null;
        if(origin == null){
            return bitmap;
        }
        // Listed types are built by FilterFactory.createFilter and rendered through filterChain;
        // any other type goes to bitmapProcessor.
        switch (filterType) {
            case FACE:
            case HDR:
            case CITYLIGHT:
            case DAWN:
            case DUSK:
            case STARLIGHT:
            case HEFE:
            case FLEETINGTIME:
            case YEARS:
            case AFTERGLOW:
            case MAYPAIR:
            case MOJITO:
            case MUMU:
            case HIGHCONTRASTGRAY:
            case COLORMAP:
            case CARTOONSKY:
            case REYES:
            case CREMA:
            case ELEGANT:
            case INKWELL:
            case JUNO:
            case LARK:
            case LUDWIG:
            case PERPETUA:
            case RISE:
            case SHARPEN:
            case SLUMBER:
            case SUTRO:
            case TIMEMACHINE:
            case LINHOF:
            case POLISH:
            case BLACKWHITESTYLE:
            case VALENCIA:
            case XPROII:
            case SINGLECHANNEL:
            case CARTOONSKETCH:
            case MAGIC_MIRROR:
            case MOSAIC:
            case DERMABRASION_SIMPLIFIED:
	            case RISE2:
	            case COOLWARM:
	            case MIRROR:
		        case R001:
		        case R101:
		        case R201:
		        case R301:
		        case R401:
		        case R501:
		        case R901:
		        case R102:
		        case R202:
		        case R302:
		        case R402:
		        case R303:
		        case NORMAL:
		        case CHRISTMAS:
		        case MERRY:
				case R000:
				    FilterProcessor filter = FilterFactory.createFilter(filterType, origin, 0, false, false, darkCorner,vignette);
				    filterChain.setBitmap(origin);
				    filterChain.setFilter(filter);
				    bitmap = filterChain.getResult();
				    // A filter that is a FilterChain is destroyed once its result has been read.
				    if (filter != null && filter instanceof FilterChain){
				        FilterChain chain =  (FilterChain)filter;
				        chain.destroy();
				    }
				    
				    System.gc();
				    break;
			               
            default:
                bitmapProcessor.setBitmap(origin);
                bitmapProcessor.setFilter(FilterFactory.createPresetFilter(filterType));
                if(filterType == FilterType.NORMAL){
                    bitmap = Bitmap.createBitmap(origin);
                }else{
                    bitmap = bitmapProcessor.process(origin);
                }
                break;
        }
        return bitmap;
    }
    
    
    /**
     * Interrupts any earlier worker and gives filterEngine the current source. It launches a new
     * worker only when no run is flagged as in progress.
     */
    private void startProcessThread(){
        Log.d("PhotoFilterProcessor", "startPhotoProcessThread");
        if(processThread != null){
            processThread.interrupt();
        }
        if(originBitmap != null && filterEngine != null){
            filterEngine.setBitmap(originBitmap);
        }
        if(!processing){
            processing = true;
            processThread = new PhotoProcessThread(this);
            processThread.start();
        }
    }
    

    /**
     * Synchronous path that does not touch the cached state. It returns the filtered bitmap, then
     * the adjusted one if adjustments are enabled, or null on any Throwable. For example, NORMAL
     * with both flags off and no adjustments returns b itself.
     */
    public Bitmap filterPhoto(Bitmap b,FilterType type,float process,boolean darkcorner ,boolean vignette){
        Bitmap result = null;
 
        try {
            result = processBitmap(b,type,process,darkcorner,vignette);
            if(result != null && filterParams.isAnyEnabled()){
                Bitmap adjusted = applyAdjustments(result, filterParams);
                if(adjusted != null){
                    // The intermediate bitmap is freed only when an adjusted bitmap replaced it
                    // and it is not the caller's own bitmap.
                    try{
                        if(result != b){
                            result.recycle();
                        }
                    }catch (Throwable e) {
                        e.printStackTrace();
                    }
                    result = adjusted;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Builds one filter from all enabled adjustment levels and renders origin through the shared
     * filterChain.
     */
    public Bitmap applyAdjustments(Bitmap origin,ImageAdjustments adjustments){

        FilterProcessor filter = FilterFactory.createAdjustedFilter(adjustments);
        filterChain.setFilter(filter);
        filterChain.setBitmap(origin);
        
        return filterChain.getResult();
        
    }
    
    /**
     * Only stores the levels; they take effect on the next filterPhoto call or background run.
     */
    public void setAdjustments(int brightness, int contrast, int saturation){
        filterParams.setLevel(brightness, FilterType.BRIGHTNESS);
        filterParams.setLevel(contrast, FilterType.CONTRAST);
        filterParams.setLevel(saturation, FilterType.SATURATION);
    }
    
    /**
     * Clears the cache and restores NORMAL at strength 1.0 and default adjustments; darkCorner,
     * vignette and processing keep their values.
     */
    public void reset(Bitmap origin){
        originBitmap = origin;
        processedBitmap = null;
         filterType = FilterType.NORMAL;
         progress   = 1.0f;
         lastFilterType = FilterType.NORMAL;
         lastProgress = 1.0f;
         
         
        filterParams.reset();
        
    }
    
    /**
     * Sends message 0 and starts a worker when the result must be recomputed, otherwise sends 2
     * with the cached bitmap.
     */
    public void processPhoto(FilterType filter_id,float fProgress,ComboEffect effect,boolean isDarkCorner,boolean isVignette) {
        Log.d("PhotoFilterProcessor", "processPhoto filterType = " + filter_id.ordinal() + " fProgress = " + fProgress+", isDarkCorner = "+isDarkCorner);
        
        darkCorner = isDarkCorner;
        
        vignette = isVignette;
        
        if(originBitmap == null){
            
            Log.e("PhotoFilterProcessor", "processPhoto mOriginBitmap is null");
            
        }else{
            
            filterType = filter_id;
            progress   = fProgress;

            Log.d("PhotoFilterProcessor", "processPhoto mFilterTypeTemp = " + lastFilterType.ordinal() + " mfProgressTemp = " + lastProgress);
            
            // Only filter type and strength are compared. For example, last run HDR at 1.0 and a
            // request for HDR at 0.5 clears the cache and starts a worker.
            if( (lastFilterType != filterType || lastProgress != fProgress) ){
                processedBitmap = null;
            }
            // A random combo effect forces reprocessing even when a cached bitmap exists.
            if ((processedBitmap == null || processedBitmap.isRecycled()) || (effect != null && effect.filterIsRandom )) {
                if(notifyHandler != null){
                    notifyHandler.sendEmptyMessage(0);
                }
                startProcessThread();
            }else{
                if(notifyHandler != null){
                    notifyHandler.sendEmptyMessage(2);
                }
            }
        }
        
    }
    
    public void setListener(PhotoListener listener){
        this.listener = listener;
    }


	public boolean hasAdjustments() {
		return filterParams.isAnyEnabled();
	}

	/**
	 * NORMAL with both flags off returns b unchanged. Otherwise the filter result is blended by
	 * createBasicFilter when process is not exactly 1.0, for example 0.5. Any Throwable yields
	 * null.
	 */
	public Bitmap processBitmap(Bitmap b, FilterType filterType,float process,boolean isDarkCorner,boolean isVignette) {
		try{
	            if(filterType != FilterType.NORMAL || isDarkCorner || isVignette){
	                filterChain.setBitmap(b);
	                
	                b = applyFilter(b,filterType, isDarkCorner,isVignette);
	                if(process != 1.0f){
	                    filterChain.setFilter(FilterFactory.createBasicFilter(b,process));
	                    b =  filterChain.getResult();
	                }
	            }
		}catch (Throwable e) {
			e.printStackTrace();
			b = null;
		}

		return b;
	}

	public boolean isProcessing() {
		Log.i("PhotoFilterProcessor", "isProcessing = " + processing);
		return processing;
	}

	/**
	 * Drops the bitmap references without recycling them.
	 */
	public void release() {
		originBitmap = null;
		processedBitmap = null;
	}

	/**
	 * Lets the caller clear the in-progress flag so startProcessThread can launch a worker again.
	 */
	public void clearProcessing() {
		processing = false;
	}

}
