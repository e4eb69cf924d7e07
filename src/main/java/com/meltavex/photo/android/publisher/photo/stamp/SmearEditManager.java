/*
 * Lets the user paint brush strokes onto a bitmap shown in an ImageView, with undo and redo. On
 * touch-down a new BrushStroke is pushed onto undoStack. Touch positions are scaled from view to
 * bitmap coordinates and appended to that stroke, and each addition is rendered at once. Undo and
 * redo clicks only adjust pendingOps. applyPendingOps then moves strokes between undoStack and
 * redoStack and starts a SmearThread that re-renders the whole history. SmearHandler shows the
 * result, clears smearing and drains any clicks that arrived meanwhile. setBitmap must run before
 * any touch or undo, redo or eraser click, since it creates both stacks and registers the touch
 * listener.
 */
package com.meltavex.photo.android.publisher.photo.stamp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.meltavex.filter.gpuimage.brush.BrushRenderer;
import com.meltavex.filter.gpuimage.brush.BrushStroke;
import com.meltavex.filter.gpuimage.brush.BrushType;
import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.publisher.photo.BoundedLinkedList;

import java.util.LinkedList;

public class SmearEditManager implements View.OnClickListener,
        View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Background full re-render started by applyPendingOps; stays null until the first undo or
     * redo.
     */
    private SmearThread            smearThread;

    /**
     * Set to 0.5% of the bitmap diagonal; a pen move no longer than this adds no points.
     */
    private double                 minRealDistance;

    /**
     * Set to 5% of the bitmap diagonal; it is the spacing that decides how many points fill a long
     * pen move.
     */
    private double                 maxRealDistance;

    /**
     * The stroke being drawn. It is set to null when a touch-down arrives during a background
     * render, so the moves of that gesture are skipped.
     */
    private BrushStroke            currentBrush;

    /**
     * The six brush buttons, filled in constructor order, so that selectView can leave only the
     * clicked one selected.
     */
    private View[]                 modeViews                    = new View[6];
    BrushType                      smearType                    = BrushType.OilPaintPen;
    /**
     * True while a SmearThread renders. Touches and brush switches are ignored then, and
     * SmearHandler sets it back to false.
     */
    boolean                        smearing                     = false;
    /**
     * Sums undo and redo clicks made while a render runs, so they are applied in one batch once it
     * ends.
     */
    int                            pendingOps                   = 0;

    private Context                context;
    private int                    penSize                      = 10;
    /**
     * Bitmap diagonal in pixels, set by setBitmap; a 3000 by 4000 bitmap gives 5000, so the
     * thresholds become 25 and 250.
     */
    double                         diagonal                     = 0;
    ImageView                      imageView;
    Bitmap                         bitmap;
    private View                   oilPenView;
    private View                   eraserView;
    private View                   splashPenView;

    private View                   strawberryPenView;

    private View                   spacePenView;
    private View                   mosaicPenView;

    View                           recoverView;

    View                           backView;

    BrushRenderer                  processor;

    /**
     * Strokes currently applied, created with a limit of 10. Its overflow list is rendered before
     * its entries and is undone in a single step.
     */
    BoundedLinkedList              undoStack;

    /**
     * Undone strokes that can be redone; a finished new stroke clears it.
     */
    BoundedLinkedList              redoStack;

    private SeekBar                sizeSeekBar;
    private SmearHandler           handler;

    /**
     * Parameters map in order onto modeViews[0..5]. The oil pen starts selected and both history
     * views start unselected.
     */
    public SmearEditManager(Context context, ImageView imageView,
            View oilPenView, View eraserView,
            View splashPenView, View scratchPenView, View inkPenView,
            View paperPenView, View recoverView, View backView, SeekBar seekBar) {
        this.context = context;
        this.imageView = imageView;
        processor = new BrushRenderer(context);
        this.oilPenView = oilPenView;
        modeViews[0] = this.oilPenView;
        this.eraserView = eraserView;
        modeViews[1] = this.eraserView;
        this.splashPenView = splashPenView;
        modeViews[2] = this.splashPenView;
        this.strawberryPenView = scratchPenView;
        modeViews[3] = this.strawberryPenView;
        this.spacePenView = inkPenView;
        modeViews[4] = this.spacePenView;
        this.mosaicPenView = paperPenView;
        modeViews[5] = this.mosaicPenView;
        this.recoverView = recoverView;
        this.backView = backView;
        this.sizeSeekBar = seekBar;

        this.oilPenView.setOnClickListener(this);
        this.eraserView.setOnClickListener(this);
        this.splashPenView.setOnClickListener(this);
        this.strawberryPenView.setOnClickListener(this);
        this.spacePenView.setOnClickListener(this);
        this.mosaicPenView.setOnClickListener(this);
        this.recoverView.setOnClickListener(this);
        this.backView.setOnClickListener(this);
        this.sizeSeekBar.setOnSeekBarChangeListener(this);

        // A Handler built with no arguments binds to the calling thread's Looper, so the manager
        // must be built on the UI thread for SmearHandler to touch views.
        handler = new SmearHandler(this);

        setSmearType(BrushType.OilPaintPen);
        selectView(oilPenView);
        this.recoverView.setSelected(false);
        this.backView.setSelected(false);
    }

    /**
     * Appends one point, then re-renders every stroke in mode 0: undo overflow first, then the
     * undo stack in order. If rendering throws, the stack trace is printed and the view keeps its
     * previous image.
     */
    private void addPoint(Point pt) {
        Log.d("SmearEditManager", "addPoint @" + pt.toString());
        if (this.currentBrush == null)
            return;
        this.currentBrush.addPoint(pt);
        // A fresh list joins the overflow and the stack, because the renderer takes a single list.
        LinkedList list = new LinkedList();
        list.addAll(this.undoStack.overflow);
        list.addAll(this.undoStack);

        try {
            bitmap = this.processor.renderAll(list, 0);
            imageView.setImageBitmap(bitmap);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Compares by equals, so only the button passed in ends up selected.
     */
    private void selectView(View paramView) {
        View[] arrayOfView = this.modeViews;
        int i = arrayOfView.length;
        for (int j = 0; j < i; j++) {
            View localView = arrayOfView[j];
            if (localView.equals(paramView))
                localView.setSelected(true);
            else
                localView.setSelected(false);
        }
    }

    private void setSmearType(BrushType type) {
        this.smearType = type;
    }

    /**
     * The stroke joins the undo history as soon as it begins, so later points are drawn as part of
     * it.
     */
    private void startBrush(BrushType type, int radius) {
        this.currentBrush = new BrushStroke(type, radius);
        this.undoStack.addWithLimit(this.currentBrush);
    }

    private void setPenSize(int paramInt) {
        this.penSize = paramInt;
    }

    // Fills the gap between two touch points with evenly spaced points.
    private void addPenPoints(Point pt1, Point pt2) {
        // Worked case with diagonal 5000 (min 25, max 250): a move from (0,0) to (600,0) gives
        // count 600/250 = 2 and step 600/3 = 200. It adds (200,0), (400,0) and (600,0), and
        // renders only those points instead of the whole history. A 100-pixel move gives count 0
        // and falls back to addPoint.
        double distance = distance(pt1, pt2);
        Log.i("SmearEditManager", "addPenPoint distance = " + distance);
        if (distance > this.minRealDistance) {
            int count = (int) distance / (int) this.maxRealDistance;
            Log.i("SmearEditManager", "addPenPoint count = " + count);
            if (count <= 0) {
                addPoint(pt2);
                return;
            }
            LinkedList list = new LinkedList();
            // The integer step truncates, so the last generated point can fall short of pt2, which
            // is why pt2 is always added after the loop. For example, dx 7 with count 2 gives
            // steps to 2 and 4, then 7.
            int x = (pt2.x - pt1.x) / (count + 1);
            int y = (pt2.y - pt1.y) / (count + 1);
            Log.i("SmearEditManager", "addPenPoint addX = " + x + " addY = "
                    + y);
            Point pt = pt1;
            for (int i = 0; i < count; i++) {
                int newX = pt.x + x;
                int newY = pt.y + y;
                pt = new Point(newX, newY);
                Log.i("SmearEditManager", "addPenPoint new Point @ "
                        + pt.toString());
                list.add(pt);
                this.currentBrush.addPoint(pt);
            }
            list.add(pt2);
            this.currentBrush.addPoint(pt2);

            try {
                bitmap = this.processor.renderStroke(list,
                        this.currentBrush.type, this.penSize);
                imageView.setImageBitmap(bitmap);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    // Negative pendingOps are undo steps, positive ones redo steps.
    final void applyPendingOps() {
        // Each pass moves pendingOps one step toward zero. Undo pops the last stroke into
        // redoStack, and only once the stack is empty does the whole overflow move across at once.
        // Redo restores the redo overflow as a block before single strokes. A step with nothing to
        // move still uses up its count. Example: pendingOps -2 on [A,B,C] leaves [A] and a
        // redoStack of [C,B].
        while (this.pendingOps != 0) {
            if (this.pendingOps < 0) {
                if (!this.undoStack.isEmpty()) {
                    BrushStroke brushStroke = (BrushStroke) this.undoStack
                            .removeLast();
                    this.redoStack.addWithLimit(brushStroke);
                } else if (this.undoStack.overflow.size() != 0) {
                    this.redoStack.overflow.addAll(this.undoStack.overflow);
                    this.undoStack.overflow.clear();
                }
                this.pendingOps = 1 + this.pendingOps;
                continue;
            }
            if ((!this.redoStack.isEmpty())
                    || (this.redoStack.overflow.size() != 0)) {
                if (this.redoStack.overflow.size() != 0) {
                    // The overflow block goes back with addAll, not addWithLimit, so it rejoins
                    // the undo stack as a whole.
                    this.undoStack.addAll(this.redoStack.overflow);
                    this.redoStack.overflow.clear();
                } else {
                    BrushStroke brushStroke = (BrushStroke) this.redoStack
                            .removeLast();
                    this.undoStack.addWithLimit(brushStroke);
                }
            }
            this.pendingOps = (-1 + this.pendingOps);
        }
        // Once the stacks have changed, a full re-render starts unless one is already running;
        // SmearHandler calls back here if more clicks arrive during it.
        if ((this.smearThread == null) || (!this.smearing)) {
            this.smearing = true;
            this.smearThread = new SmearThread(this, this.handler);
            this.smearThread.start();
        }
    }

    /**
     * Euclidean distance; the differences are cast to double before squaring so large coordinates
     * cannot overflow int. For example, (0,0) to (3,4) gives 5.
     */
    public double distance(Point paramPoint1, Point paramPoint2) {
        return Math.sqrt((double) (paramPoint1.x - paramPoint2.x)
                * (double) (paramPoint1.x - paramPoint2.x)
                + (double) (paramPoint1.y - paramPoint2.y)
                * (double) (paramPoint1.y - paramPoint2.y));
    }

    public int getSizeProgress() {
        return this.sizeSeekBar.getProgress();
    }

    /**
     * A change of progress reaches onProgressChanged, which also updates penSize.
     */
    public void setSizeProgress(int paramInt) {
        this.sizeSeekBar.setProgress(paramInt);
    }

    /**
     * A null or recycled bitmap is ignored and earlier state is kept. Otherwise the distance
     * thresholds are recomputed, the renderer gets the new source and both histories are emptied.
     */
    public void setBitmap(Bitmap paramBitmap) {
        if ((paramBitmap == null) || (paramBitmap.isRecycled()))
            return;
        this.bitmap = paramBitmap;
        this.diagonal = Math.sqrt(bitmap.getWidth() * bitmap.getWidth()
                + bitmap.getHeight() * bitmap.getHeight());
        Log.i("SmearEditManager", "mDiagLine = " + this.diagonal);
        this.minRealDistance = (0.005D * this.diagonal);
        this.maxRealDistance = (0.05D * this.diagonal);
        Log.i("SmearEditManager", "mMinRealDistanceThreshold = "
                + this.minRealDistance + " mMaxRealDistanceThreshold = "
                + this.maxRealDistance);
        this.processor.setSourceBitmap(paramBitmap);
        // The stacks are created on the first call and only cleared on later calls.
        if (this.undoStack == null)
            this.undoStack = new BoundedLinkedList(10);
        else
            this.undoStack.clear();
        if (this.redoStack == null)
            this.redoStack = new BoundedLinkedList(10);
        else
            this.redoStack.clear();
        this.imageView.setOnTouchListener(this);
    }

    /**
     * Detaching the touch listener stops further strokes; the result is the last bitmap rendered.
     */
    public Bitmap finishEditing() {
        this.imageView.setOnTouchListener(null);
        return this.bitmap;
    }

    /**
     * True while either the undo stack or its overflow holds strokes.
     */
    public boolean canUndo() {
        return (false == this.undoStack.isEmpty())
                || (false == this.undoStack.overflow.isEmpty());
    }

    public boolean isSmearing() {
        return this.smearing;
    }

    /**
     * Recover adds a redo step and back adds an undo step. Each applies at once only when no
     * render is under way, and otherwise waits for SmearHandler. Brush buttons do nothing during a
     * render or when already selected.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.smear_recover_view: {
                this.pendingOps = 1 + this.pendingOps;
                // Recover tests whether the thread is alive, while back tests the smearing flag.
                if ((this.smearThread == null) || (!this.smearThread.isAlive()))
                    applyPendingOps();
                break;
            }
            case R.id.smear_back_view: {
                this.pendingOps = (-1 + this.pendingOps);
                if ((this.smearThread == null) || (!this.smearing))
                    applyPendingOps();
                break;
            }
            case R.id.smear_eraser_view: {
                // The eraser is also refused while both histories are empty, so it cannot be
                // chosen before anything has been drawn.
                if (((this.undoStack.isEmpty()) && (this.redoStack.isEmpty()))
                        || (this.smearing) || (this.eraserView.isSelected()))
                    break;
                setSmearType(BrushType.Eraser);
                selectView(this.eraserView);
                break;
            }
            case R.id.smear_oil_pen_view: {
                if ((this.smearing) || (this.oilPenView.isSelected()))
                    break;
                setSmearType(BrushType.OilPaintPen);
                selectView(this.oilPenView);
                break;
            }
            case R.id.smear_splash_pen_view: {
                if ((this.smearing) || (this.splashPenView.isSelected()))
                    break;
                setSmearType(BrushType.Splash);
                selectView(this.splashPenView);
                break;
            }
            case R.id.smear_mosaic_pen_view: {
                if ((this.smearing) || (this.mosaicPenView.isSelected()))
                    break;
                setSmearType(BrushType.Mosaic);
                selectView(this.mosaicPenView);
                break;
            }
            case R.id.smear_strawberry_pen_view: {
                if ((this.smearing) || (this.strawberryPenView.isSelected()))
                    break;
                setSmearType(BrushType.Gingham2);
                selectView(this.strawberryPenView);
                break;
            }
            case R.id.smear_space_pen_view: {
                if ((this.smearing) || (this.spacePenView.isSelected()))
                    break;
                setSmearType(BrushType.Gingham);
                selectView(this.spacePenView);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progressValue,
            boolean fromUser) {
        // Maps progress onto pen sizes from 10 up: progress 0 gives 10, 50 gives 10 + 4500/100 =
        // 55, and 100 gives 100.
        this.setPenSize(10 + progressValue * 90 / 100);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Positions are scaled from view to bitmap pixels through a long product, which assumes the
     * image fills the view. Example: with a bitmap 2000 wide in a view 1000 wide, touch x 300
     * becomes 600.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                Log.d("SmearEditManager", "onTouch ACTION_DOWN @("
                        + event.getX() + ", " + event.getY()
                        + ")mIsSmearProcess = " + this.smearing);
                // A gesture that begins during a render gets no stroke, so its later moves are
                // dropped.
                if (this.smearing) {
                    this.currentBrush = null;
                    break;
                }
                startBrush(this.smearType, this.penSize);
                addPoint(new Point((int) ((long) bitmap.getWidth() * (int) event
                        .getX() / imageView.getWidth()),
                        (int) ((long) bitmap.getHeight() * (int) event.getY() / imageView
                                .getHeight())));
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                Log.d("SmearEditManager", "onTouch ACTION_MOVE @("
                        + event.getX() + ", " + event.getY()
                        + ")mIsSmearProcess = " + this.smearing);
                if ((this.smearing) || (this.currentBrush == null))
                    break;
                // Oil and splash pens fill the gap since the last point; every other brush adds
                // the raw point and re-renders the whole history.
                if (!(this.smearType.equals(BrushType.OilPaintPen)
                        || this.smearType.equals(BrushType.Splash))) {
                    addPoint(new Point(
                            (int) ((long) bitmap.getWidth() * (int) event.getX() / imageView
                                    .getWidth()),
                            (int) ((long) bitmap.getHeight() * (int) event
                                    .getY() / imageView.getHeight())));
                    break;
                } else {
                    Point pt1 = this.currentBrush.getLastPoint();
                    Point pt2 = new Point(
                            (int) ((long) bitmap.getWidth() * (int) event.getX() / imageView
                                    .getWidth()),
                            (int) ((long) bitmap.getHeight() * (int) event
                                    .getY() / imageView.getHeight()));
                    Log.i("SmearEditManager", "lastPT@" + pt1.toString()
                            + " curPT@" + pt2.toString());
                    addPenPoints(pt1, pt2);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                Log.d("SmearEditManager", "onTouch ACTION_UP @("
                        + event.getX() + ", " + event.getY()
                        + ")mIsSmearProcess = " + this.smearing);
                if (this.smearing)
                    break;
                // A finished stroke clears the redo history and marks the views the same way
                // SmearHandler does when strokes remain to undo and none can be redone.
                this.redoStack.clear();
                this.recoverView.setSelected(true);
                this.backView.setSelected(false);
            }
        }
        // Returning true consumes every event so that move and up events keep arriving for this
        // gesture.
        return true;
    }
}
