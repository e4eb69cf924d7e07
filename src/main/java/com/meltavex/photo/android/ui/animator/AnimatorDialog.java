/*
 * Full-screen dialog that shows a level-up animation, a card reward, or the animation followed by
 * the cards. The constructor stores its flags and calls setupView, which builds contentView before
 * onCreate installs it with setContentView. With the animation, a task posted for 6000 ms either
 * closes the dialog or swaps in the card view. dismiss clears the held references, and the back
 * key reports completion through the ActionCallback unless an animation-only dialog is showing.
 */
package com.meltavex.photo.android.ui.animator;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.meltavex.photo.android.settings.SettingsStore;
import com.meltavex.photo.android.ui.animator.view.AnimationView;
import com.meltavex.photo.android.ui.animator.view.GetCardDialog;

import java.util.ArrayList;

public class AnimatorDialog extends Dialog {
    ActionCallback callback;
    View contentView;
    Context context;
    private boolean showExp = false;
    private boolean showCards = false;
    private long grade;
    ArrayList cards;
    private int type = -1;
    /**
     * Alias of this dialog so the anonymous Runnable below can hand the dialog, not itself, to
     * GetCardDialog.
     */
    Dialog dialog = this;
    private LayoutInflater inflater;

    /**
     * Builds contentView from showExp, showCards, grade and cards; it must run before onCreate,
     * which installs whatever view it left.
     */
    private synchronized void setupView() {

        // 显示动画的时候，获取卡牌会等待动画加载完毕加载，因此，如果显示卡牌 ,显示卡牌的默认时间较长
        boolean showCardAfter = true;
        // Example: showExp true, showCards true and two cards gives showCardAfter false, so the
        // cards replace the animation after 6 s instead of the dialog closing.
        if (showExp) {
            if (showCards && cards != null && cards.size() > 0) {
                showCardAfter = false;
            }
            
            // With a grade of zero or less nothing is built on the animation branch.
            if (grade > 0) {
                final AnimationView animationView = new AnimationView(context, (int) grade);
                contentView = animationView.getContentView();
                animationView.playAnimation();
                // Recording the shown grade as the local grade makes a later checkReward with the
                // same grade compute showExp false, so the level-up is not shown twice.
                SettingsStore.getInstance().setUserGradeNow(grade);
                if (showCardAfter) {
                    contentView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                animationView.stopAnimation();
                                // Animation-only case: the animation stops and the dialog closes
                                // once the delay ends.
                                AnimatorDialog.this.cancel();
                                dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } , 6000);
                } else {
                    contentView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                GetCardDialog cardDialog = new GetCardDialog(context, dialog, callback, cards);
                                contentView = cardDialog.getRootView();
                                // Replaces the animation layout in the dialog that is already
                                // showing.
                                setContentView(contentView);
                                cardDialog.startEntrance(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } , 6000);
                }
            }
        } else {
            if (showCards) {
                // No animation: the card view is built at once and becomes the dialog's initial
                // content.
                GetCardDialog cardDialog = new GetCardDialog(context, this, callback, cards);
                contentView = cardDialog.getRootView();
                cardDialog.startEntrance(true);
            }
        }
    }

    /**
     * setupView runs before the window is sized; the window is then stretched to the screen's full
     * pixel width and height.
     */
    public AnimatorDialog(Context context, int theme, ActionCallback callback, boolean showExp, boolean showCards, long grade, ArrayList cardList) {
        super(context, theme);
        this.context = context;
        this.callback = callback;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.showExp = showExp;
        this.showCards = showCards;
        this.grade = grade;
        this.cards = cardList;
        setupView();
        Window olwindow = getWindow();
        olwindow.setGravity(Gravity.FILL);
        WindowManager.LayoutParams attributes = olwindow.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        attributes.width = dm.widthPixels;
        attributes.height = dm.heightPixels;
        olwindow.setAttributes(attributes);

    }

    /**
     * Drops the references held by the dialog; after this, callback is null, so onKeyDown falls
     * through to the default handling.
     */
    @Override
    public void dismiss() {
        contentView = null;
        context = null;
        callback = null;
        inflater = null;
        cards = null;
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (callback != null) {
                // Back while the animation plays alone is consumed and does nothing; in every
                // other flag combination the callback runs before the default back handling.
                if (!showExp || showCards) {
                    callback.onComplete();
                    return super.onKeyDown(keyCode, event);
                } else {
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        super.show();
    }
}
