package com.meltavex.photo.android.img;

import android.widget.AbsListView;

import com.meltavex.photo.android.img.recycling.ImageLoadTask;
import com.meltavex.photo.android.view.ScrollCallbackView;

/**
 * Helps to do resume/pause {@link ImageLoaderFacade#setPaused(boolean)} for
 * {@link ImageLoaderFacade} image loaders and {@link ImageLoadTask} while scrolling.
 *
 */
public class PauseOnScrollListener implements AbsListView.OnScrollListener {

    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;
    private AbsListView.OnScrollListener delegate;

    /**
     * Constructor
     *
     * @param pauseOnScroll Whether <b>"pause"</b> should be called during scrolling. <b>"resume"</b> will be called
     *                      anyway when scrolling stops.
     * @param pauseOnFling  Whether <b>"pause"</b> should be called during fling. <b>"resume"</b> will be called anyway when
     *                      fling stops.
     */

    public PauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
        this(pauseOnScroll, pauseOnFling, null);
    }

    /**
     * Constructor
     *
     * @param pauseOnScroll Whether <b>"pause"</b> should be called during scrolling. <b>"resume"</b> will be called
     *                      anyway when scrolling stops.
     * @param pauseOnFling  Whether <b>"pause"</b> should be called during fling. <b>"resume"</b> will be called anyway
     *                      when fling stops.
     * @param delegate      Custom {@linkplain AbsListView.OnScrollListener listener} for delegating events.
     */
    public PauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling, AbsListView.OnScrollListener delegate) {
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
        this.delegate = delegate;
    }

    public AbsListView.OnScrollListener getDelegate() {
        return delegate;
    }

    public void setDelegate(AbsListView.OnScrollListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (delegate != null) {
            delegate.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // The list itself is also told about scrolls when it implements ScrollCallbackView.
        if (view instanceof ScrollCallbackView)
            ((ScrollCallbackView)view).onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // Idle always resumes, whatever the pause flags say.
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                ImageLoaderFacade.setPaused(false);
                ImageLoadTask.resumeAll();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                if (pauseOnScroll) {
                    ImageLoaderFacade.setPaused(true);
                    ImageLoadTask.pauseAll();
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                if (pauseOnFling) {
                    ImageLoaderFacade.setPaused(true);
                    ImageLoadTask.pauseAll();
                }
                break;
        }
        // The delegate is called after the pause or resume has been applied.
        if (delegate != null) {
            delegate.onScrollStateChanged(view, scrollState);
        }
    }
}
