/*
 * An ImageView that keeps the reference counts of counted bitmap drawables in step with what it
 * shows. Each setImageDrawable marks the new drawable, or the counted layers of a LayerDrawable,
 * as referenced, and then releases the previous one. Detaching clears the drawable so its count
 * drops and the bitmap can be released. Resource images go through ImageCache instead of
 * ImageView's own loader.
 */
package com.meltavex.photo.android.img.recycling.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.meltavex.photo.android.img.recycling.DisplayOptions;
import com.meltavex.photo.android.img.recycling.ImageCache;
import com.meltavex.photo.android.img.recycling.drawable.CountingBitmapDrawable;

@SuppressLint("AppCompatCustomView")
public class RecyclingImageView extends ImageView {

    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param inUse   
     * 递归提供的drawable的属性设置引用关系，遇到CountingBitmapDrawable对象时
     * 调用setCached，从而明确标明Bitmap对象的引用传递关系，以便在处理过程中
     * 方便后期自动回收机制
     */
    private static void setDrawableInUse(Drawable drawable, boolean inUse) {
        // Other drawable types are ignored; layers are walked recursively, so nested
        // LayerDrawables count too.
        if (drawable instanceof CountingBitmapDrawable) {
            ((CountingBitmapDrawable) drawable).setCached(inUse);
        } else if (drawable instanceof LayerDrawable) {
            LayerDrawable d = (LayerDrawable) drawable;
            for (int i = 0, z = d.getNumberOfLayers(); i < z; i++)
                setDrawableInUse(d.getDrawable(i), inUse);
        }
    }

    /**
     * 类似于setImageResource，但可额外提供DisplayOptions
     */
    public void setRecyclingResource(DisplayOptions options, int resId) {
        ImageCache.displayResource(this, resId, options);
    }


    /**
     * Whether detaching from the window releases a counted drawable; a view that keeps its image
     * over a detach answers false.
     */
    protected boolean recycleOnDetach() {
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (recycleOnDetach() && getDrawable() instanceof CountingBitmapDrawable) {
            // Going through setImageDrawable with null releases the counted drawable via
            // setDrawableInUse(prev, false).
            setImageDrawable(null);

            /**
             * By nullifying the image here we stop it from being drawn.
             */
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
    	// An exception thrown while drawing is printed, and the frame is left as drawn so far
    	// instead of crashing.
    	try {
    		
    		super.onDraw(canvas);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
        
    }

    /**
     * 覆盖父类的对ImageView的动作，提供对于内存回收的具体处理过程
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        Drawable prev = getDrawable();

        super.setImageDrawable(drawable);

        // The new drawable is marked before the old one is released: setting the same drawable
        // again goes 1 to 2 to 1 instead of 1 to 0, which would release its bitmap while it is
        // still shown.
        setDrawableInUse(drawable, true);
        setDrawableInUse(prev, false);
    }

    /**
     * 并不进行系统提供的调用策略，而是直接交给ImageCache统一处理
     */
    @Override
    public void setImageResource(int resId) {
        // Passes null options; setRecyclingResource is the variant that supplies them.
        ImageCache.displayResource(this, resId, null);
    }

}
