/*
 * Builds and runs the card reward popup inside a Dialog that the caller supplies. The constructor
 * loads a sound, inflates the layout, scatters flower images and fills in the first card of the
 * list. startEntrance then runs the flower animations and, after a delay, the stamp badge
 * animation and the sticker button refresh. The share button toggles one of two share rows, chosen
 * by hasStamp, and each row has its own show and hide animations. The sticker button reads a
 * download counter kept in a static StampGroupInfo shared by every instance, and every path that
 * closes the popup cancels and dismisses the Dialog and pauses the sound.
 */
package com.meltavex.photo.android.ui.animator.view;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.base.activity.BaseActivity;
import com.meltavex.photo.android.card.CardInfo2;
import com.meltavex.photo.android.dao.CardDao;
import com.meltavex.photo.android.dao.StampStore;
import com.meltavex.photo.android.analytics.OplogFacade;
import com.meltavex.photo.android.img.recycling.view.AutoAttachRecyclingImageView;
import com.meltavex.photo.android.publisher.export.StampManager;
import com.meltavex.photo.android.publisher.photo.PhotoPublishLauncher;
import com.meltavex.photo.android.publisher.photo.stamp.StampGroupInfo;
import com.meltavex.photo.android.publisher.photo.stamp.StampParser;
import com.meltavex.photo.android.thirdPart.share.ThirdShareActivity;
import com.meltavex.photo.android.thirdPart.share.weibo.WeiboManager;
import com.meltavex.photo.android.ui.animator.ActionCallback;
import com.meltavex.photo.android.utils.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Handles clicks on the share icons, the share button and the sticker button, and touches on the
 * background and the main layout, by switching on the view id.
 */
public class GetCardDialog implements OnClickListener, OnTouchListener {
    Context context;
    Dialog dialog;
    private RelativeLayout mainLayout;
    private RelativeLayout flowerLayout;
    private View rootView;
    private ImageView shareMoments;
    private ImageView shareWeixin;
    private ImageView shareQzone;
    private ImageView shareWeibo;
    private ImageView stickerShareMoments;
    private ImageView stickerShareWeixin;
    private ImageView stickerShareQzone;
    private ImageView stickerShareWeibo;
    private ImageView newStampImage;

    private TextView titleText;
    private AutoAttachRecyclingImageView cardImage;
    private AutoAttachRecyclingImageView stickerImage1;
    private AutoAttachRecyclingImageView stickerImage2;
    private TextView storyText;
    private TextView conditionText;
    private TextView shareButton;
    TextView userStampButton;

    /**
     * Number of flower views that createFlowers makes: the first 24 each use their own entry of
     * flowerIds, and the remaining 10 each pick one at random.
     */
    private int flowerCount = 34;

    /**
     * Needs at least 24 entries, because createFlowers indexes it directly with i up to 23 and
     * with nextInt(24).
     */
    private int[] flowerIds = new int[] { R.drawable.flower_1, R.drawable.flower_2, R.drawable.flower_3, R.drawable.flower_4, R.drawable.flower_5, R.drawable.flower_6,
            R.drawable.flower_7, R.drawable.flower_8, R.drawable.flower_9, R.drawable.flower_10, R.drawable.flower_11, R.drawable.flower_12, R.drawable.flower_13, R.drawable.flower_14,
            R.drawable.flower_15, R.drawable.flower_16, R.drawable.flower_17, R.drawable.flower_18, R.drawable.flower_19, R.drawable.flower_20, R.drawable.flower_21, R.drawable.flower_22,
            R.drawable.flower_23, R.drawable.flower_24 };

    /**
     * Holds only the extra flowers, index 24 and up, that are added to mainLayout. The first 24
     * live in flowerLayout and have no animation of their own, so they move only with that layer's
     * animation.
     */
    List flowerViews = new ArrayList();
    int screenWidth;
    int screenHeight;
    float density;
    Animation flowerAnim;
    /**
     * Position in flowerList of the card on show. onClick and onStampButtonClick both read the
     * card at this index, so it must stay inside the list.
     */
    private int currentIndex = 0;

    /**
     * Each set is rebuilt every time its play or show method runs, and is kept only so
     * cancelAnimations can stop the latest one.
     */
    private AnimatorSet openAnimSet;
    private AnimatorSet closeAnimSet;
    private AnimatorSet showShareAnimSet;
    private AnimatorSet hideShareAnimSet;
    LinearLayout stickerShareLayout;
    LinearLayout shareLayout;

    /**
     * Set by showItem when the card has a sticker group (chartGroupId > 0). It makes onTouch and
     * ShareRunnable pick the sticker share row over the plain one, and it decides whether
     * EntranceRunnable calls updateStampButton.
     */
    boolean hasStamp = false;
    StampStore cardLoader;
    StampParser stampHelper;
    List pendingItems;
    // Shared by all instances of the dialog.
    final static StampGroupInfo stampGroupInfo = new StampGroupInfo();
    /**
     * Passed as the id list to StampManager.downloadStamps when the sticker button starts a
     * download.
     */
    ArrayList selectedIds = new ArrayList();
    SoundPool soundPool;
    /**
     * Handle returned by SoundPool.load; playSound and every pause call use it.
     */
    int soundId;

    /**
     * The order matters. initSound must run before showItem, because showItem pauses soundId when
     * the first entry is null. initViews must also run before showItem, because showItem writes
     * into the views it finds. A null or empty cardIds leaves the views unfilled.
     */
    public GetCardDialog(Context context, Dialog dialog, ActionCallback callback, ArrayList cardIds) {
        this.context = context;
        this.dialog = dialog;
        listener = callback;
        flowerList = cardIds;
        initSound();
        initViews();
        showItem(currentIndex);
    }

    /**
     * Makes the icon visible when its slide starts. This is needed because hideShareButtons leaves
     * each sticker icon GONE, and a later show would otherwise animate invisible views.
     */
    private void addShowListener(ObjectAnimator objectAnimator, final ImageView shareButton) {
        objectAnimator.addListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {
                shareButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
    }

    /**
     * Sets the icon GONE once its slide back down ends, so the row empties one icon at a time as
     * the sequential set plays.
     */
    private void addHideListener(ObjectAnimator objectAnimator, final ImageView shareButton) {
        objectAnimator.addListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                shareButton.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
    }

    // Shows showLayout when the set starts and hides hideLayout when it ends; either may be null.
    private void addSetListener(AnimatorSet set, final View showLayout, final View hideLayout) {
        set.addListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (showLayout != null) {
                    showLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            // Android also calls onAnimationEnd after onAnimationCancel, so a close or hide set
            // stopped by cancelAnimations still hides its layout.
            @Override
            public void onAnimationEnd(Animator animation) {
                if (hideLayout != null) {
                    hideLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
    }

    /**
     * Maps 0 to accelerate, 1 to accelerate then decelerate, 2 to decelerate and 3 to linear; any
     * other index returns null. startFlowerAnimations draws the index with nextInt(4), so it only
     * passes 0 to 3.
     */
    private Interpolator getInterpolator(int index) {
        Interpolator interpolator = null;
        Log.d("xiaoming getInterpolator", "" + index);
        switch (index) {
            case 0:
                interpolator = new AccelerateInterpolator();
                break;
            case 1:
                interpolator = new AccelerateDecelerateInterpolator();
                break;
            case 2:
                interpolator = new DecelerateInterpolator();
                break;
            case 3:
                interpolator = new LinearInterpolator();
                break;

        }
        return interpolator;
    }

    /**
     * The card list given to the constructor; items are cast to CardInfo2 wherever they are read.
     */
    ArrayList flowerList;

    /**
     * Inflates without a parent, so the root's own layout attributes are not applied until
     * something else attaches it.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.card_animator_dialog_layout, null);
        mainLayout = (RelativeLayout) rootView.findViewById(R.id.main_rl);
        flowerLayout = (RelativeLayout) rootView.findViewById(R.id.flower_dialog_rl);

        // Width, height and density must be set before dpToPx and createFlowers run, since both
        // read these fields.
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;

        // Sizes the flower layer to the screen height minus 50 dp and moves it one screen height
        // above its normal top. Example: a 1920 px tall screen at density 3 gives a 1770 px layer
        // with a top margin of -1920.
        LayoutParams params = (LayoutParams) flowerLayout.getLayoutParams();
        params.height = screenHeight - dpToPx(50);
        params.width = screenWidth;
        params.setMargins(0, -screenHeight, 0, 0);
        flowerLayout.setLayoutParams(params);
        flowerAnim = AnimationUtils.loadAnimation(context, R.anim.my_flower_anim);

        // The flowers are added as extra children of flowerLayout and mainLayout before the card
        // views are looked up.
        createFlowers();

        newStampImage = (ImageView) rootView.findViewById(R.id.card_get_new_stamp);
        titleText = (TextView) rootView.findViewById(R.id.get_newcard_flower_dialog_title_tv);
        cardImage = (AutoAttachRecyclingImageView) rootView.findViewById(R.id.get_newcard_flower_dialog_iv);
        stickerImage1 = (AutoAttachRecyclingImageView) rootView.findViewById(R.id.get_newcard_flower_dialog_sticker1);
        stickerImage2 = (AutoAttachRecyclingImageView) rootView.findViewById(R.id.get_newcard_flower_dialog_sticker2);
        storyText = (TextView) rootView.findViewById(R.id.pet_story_description);
        conditionText = (TextView) rootView.findViewById(R.id.unlock_condition_description);
        shareButton = (TextView) rootView.findViewById(R.id.share_btn);
        userStampButton = (TextView) rootView.findViewById(R.id.user_stamp_btn);

        stickerShareLayout = (LinearLayout) rootView.findViewById(R.id.card_share_layout_with_stickers);
        // Both share rows start GONE; ShareRunnable and the show methods reveal the one that
        // matches hasStamp.
        stickerShareLayout.setVisibility(View.GONE);
        stickerShareMoments = (ImageView) rootView.findViewById(R.id.card_share_pengyouquan_with_stickers);
        stickerShareWeixin = (ImageView) rootView.findViewById(R.id.card_share_weixin_with_stickers);
        stickerShareQzone = (ImageView) rootView.findViewById(R.id.card_share_qzone_with_stickers);
        stickerShareWeibo = (ImageView) rootView.findViewById(R.id.card_share_weibo_with_stickers);

        shareLayout = (LinearLayout) rootView.findViewById(R.id.card_share_layout);
        shareLayout.setVisibility(View.GONE);
        shareMoments = (ImageView) rootView.findViewById(R.id.card_share_pengyouquan);
        shareWeixin = (ImageView) rootView.findViewById(R.id.card_share_weixin);
        shareQzone = (ImageView) rootView.findViewById(R.id.card_share_qzone);
        shareWeibo = (ImageView) rootView.findViewById(R.id.card_share_weibo);

        // Listeners are bound only after every view field has been found, because bindListeners
        // dereferences them.
        bindListeners();
    }

    /**
     * Acts on the shared download counter. At 0 it starts a download of selectedIds into the
     * static stampGroupInfo. At a value equal to stampCount it closes this popup and opens photo
     * publishing with the card's sticker group preselected. Any value in between is ignored. If
     * stampCount is 0, the first branch wins and a click starts a download.
     */
    private void onStampButtonClick() {
        int state = stampGroupInfo.downloadedCount.get();
        if (state == 0) {
            StampManager.downloadStamps(selectedIds, stampGroupInfo, new StampDownloadCallback(this));
        } else if (state == stampGroupInfo.stampCount) {
            CardInfo2 info = (CardInfo2) flowerList.get(currentIndex);

            if (dialog != null) {
                dialog.cancel();
                dialog.dismiss();
                // The sound is paused here only when a Dialog was supplied.
                soundPool.pause(soundId);
            }
            Bundle bundle = new Bundle();
            bundle.putLong("default_select_group_id", info.chartGroupId);
            // Uses the publisher's maximum count with flag bit 16 cleared by removeFlags. The
            // constructor's context must be a BaseActivity, or the cast below throws
            // ClassCastException.
            int maxCount = PhotoPublishLauncher.getMaxCount();
            maxCount = PhotoPublishLauncher.removeFlags(maxCount, 16);
            bundle.putBoolean("is_single_photo", true);
            ((BaseActivity) context).startPhotoTask(maxCount, bundle, 0);
        } else if (state > 0 && state < stampGroupInfo.stampCount) {
            // Download in progress: nothing to do
        }
    }

    /**
     * Refreshes the sticker button from the shared counter: the first label at 0, a percentage
     * while the download is partly done, and the second label when it is complete. A counter above
     * stampCount matches no branch and leaves the text as it was.
     */
    final void updateStampButton() {
        int state = stampGroupInfo.downloadedCount.get();

        if (state == 0) {
            userStampButton.setText("下载贴纸");

        } else if (state > 0 && state < stampGroupInfo.stampCount) {
            // The percentage text is set by a runnable posted to the application handler, which
            // holds this object only weakly.
            final Runnable buttonupdate = new StampButtonRunnable(this);

            TCameraApplication.getHandler().post(buttonupdate);
        } else if (state == stampGroupInfo.stampCount) {
            userStampButton.setText("立即使用");
        }

        // This is the only place in this class where the sticker button gets its click listener,
        // so the button does nothing until this method has run.
        userStampButton.setOnClickListener(this);
    }

    /**
     * The main layout gets both a MainClickListener and this touch listener; the background view
     * gets only a touch listener.
     */
    private void bindListeners() {
        mainLayout.setOnClickListener(new MainClickListener(this));

        stickerShareMoments.setOnClickListener(this);
        stickerShareWeixin.setOnClickListener(this);
        stickerShareQzone.setOnClickListener(this);
        stickerShareWeibo.setOnClickListener(this);

        shareMoments.setOnClickListener(this);
        shareWeixin.setOnClickListener(this);
        shareQzone.setOnClickListener(this);
        shareWeibo.setOnClickListener(this);
        rootView.findViewById(R.id.get_newcard_flower_dialog_bg).setOnTouchListener(this);
        mainLayout.setOnTouchListener(this);
    }

    /**
     * Flowers 0 to 23 go to random spots inside flowerLayout. Flowers 24 to 33 get a random image
     * and a negative top margin in mainLayout, which places them above its top edge.
     */
    private void createFlowers() {
        for (int i = 0; i < flowerCount; i++) {
            final ImageView iv = new ImageView(context);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The left margin falls in [20, screenWidth - 80). With a 1080 px screen, 20 + 980 *
            // random gives 20 to 999.
            final int randomX = (int) (20.0 + (screenWidth - 100) * Math.random());//x坐标
            if (i < 24) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                // Top margin anywhere from 0 up to screenHeight inside the flower layer.
                params.setMargins(randomX, (int) (0 + screenHeight * Math.random()), 0, 0);

                iv.setLayoutParams(params);
                flowerLayout.addView(iv);
                iv.setImageResource(flowerIds[i]);
            } else {
                Random rand = new Random();
                final int index = rand.nextInt(24);
                Log.d("xiaoming createFlowers", "index" + index);
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                // Top margin from -screenHeight - 100 up to -100, so these flowers start above the
                // visible top of mainLayout.
                params.setMargins(randomX, (int) (-screenHeight * Math.random() - 100.0), 0, 0);

                iv.setLayoutParams(params);
                iv.setImageResource(flowerIds[index]);

                mainLayout.addView(iv);
                // Only these extra flowers are tracked for their own animation.
                flowerViews.add(iv);
            }
        }
    }

    /**
     * Starts the shared animation on the whole flower layer, which carries its 24 children with
     * it. Then it gives each extra flower a fresh instance of the same animation resource, with
     * its own random interpolator, duration and delay. Each view needs a new Animation because one
     * instance can hold only one duration and one offset.
     */
    private void startFlowerAnimations() {
        flowerLayout.startAnimation(flowerAnim);
        if (flowerViews != null) {
            for (int i = 0; i < flowerViews.size(); i++) {
                Animation translateAnimation = AnimationUtils.loadAnimation(context, R.anim.my_flower_anim);
                Random rand = new Random();
                int randomInt = rand.nextInt(4);
                translateAnimation.setInterpolator(getInterpolator(randomInt));
                // The duration lands in [3000, 6000) ms and the start offset in [300, 1300) ms.
                // For example, if both random draws are 0.5, the result is 4500 ms and 800 ms.
                translateAnimation.setDuration((long) (3000 + 3000 * Math.random()));
                translateAnimation.setStartOffset((long) (300 + 1000 * Math.random()));
                ((ImageView) flowerViews.get(i)).startAnimation(translateAnimation);
                Log.d("xiaoming startAnimation", translateAnimation.getInterpolator() + "dura" + translateAnimation.getDuration() + "starttime" + translateAnimation.getStartTime());
            }
        }
    }

    /**
     * Pops the stamp badge in over 600 ms: it shrinks from twice its size and moves from 100 px
     * right of and below its current spot back to that spot. The x and y values are read first so
     * they become the end values; before layout they are 0. The chained play and with calls link
     * all four animators, so they start together.
     */
    final void playGetCardAnimation() {
        final ImageView candyImage = newStampImage;

        final float cx = candyImage.getX();
        final float cy = candyImage.getY();

        Log.d("xiaoming play", "cx" + cx + "cy" + cy);

        final ObjectAnimator scaleX = ObjectAnimator.ofFloat(candyImage, "scaleX", 2f, 1f);
        final ObjectAnimator scaleY = ObjectAnimator.ofFloat(candyImage, "scaleY", 2f, 1f);
        final ObjectAnimator translationX = ObjectAnimator.ofFloat(candyImage, "x", cx + 100f, cx);
        final ObjectAnimator translationY = ObjectAnimator.ofFloat(candyImage, "y", cy + 100f, cy);

        AnimatorSet set = new AnimatorSet();
        set.play(scaleX).with(scaleY);
        set.play(scaleY).with(translationX);
        set.play(translationX).with(translationY);
        set.setDuration(600);
        set.start();

        newStampImage.setVisibility(View.VISIBLE);
    }

    /**
     * Cancels whichever of the four share animation sets exist; each field stays null until its
     * play or show method first runs.
     */
    final void cancelAnimations() {
        if (openAnimSet != null) {
            openAnimSet.cancel();
        }
        if (closeAnimSet != null) {
            closeAnimSet.cancel();
        }
        if (showShareAnimSet != null) {
            showShareAnimSet.cancel();
        }
        if (hideShareAnimSet != null) {
            hideShareAnimSet.cancel();
        }
    }

    /**
     * Fans out the four plain share icons. Each starts at scale 0, alpha 0 and a horizontal offset
     * scaled by CommonUtils.scaleByDensity: 80, 10, -10 and -80 for shareMoments, shareWeixin,
     * shareQzone and shareWeibo. Each ends at x offset 0, raised by 50 for the outer pair and 75
     * for the inner pair. No visibility listener is attached, because ShareRunnable makes
     * shareLayout VISIBLE before calling this. The alpha and scale holders are reused by all four
     * animators.
     */
    final void playOpenAnimation() {
        final PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat("translationX", CommonUtils.scaleByDensity(80), 0f);
        final PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", 0f, CommonUtils.scaleByDensity(-50));
        final PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        final PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
        final PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
        final ObjectAnimator moment = ObjectAnimator.ofPropertyValuesHolder(shareMoments, translationX, translationY, alpha, scaleX, scaleY);

        final PropertyValuesHolder translationX1 = PropertyValuesHolder.ofFloat("translationX", CommonUtils.scaleByDensity(10), 0f);
        final PropertyValuesHolder translationY1 = PropertyValuesHolder.ofFloat("translationY", 0f, CommonUtils.scaleByDensity(-75));
        final ObjectAnimator weixin = ObjectAnimator.ofPropertyValuesHolder(shareWeixin, translationX1, translationY1, alpha, scaleX, scaleY);

        final PropertyValuesHolder translationX2 = PropertyValuesHolder.ofFloat("translationX", CommonUtils.scaleByDensity(-10), 0f);
        final ObjectAnimator qzone = ObjectAnimator.ofPropertyValuesHolder(shareQzone, translationX2, translationY1, alpha, scaleX, scaleY);

        final PropertyValuesHolder translationX3 = PropertyValuesHolder.ofFloat("translationX", CommonUtils.scaleByDensity(-80), 0f);
        final ObjectAnimator weibo = ObjectAnimator.ofPropertyValuesHolder(shareWeibo, translationX3, translationY, alpha, scaleX, scaleY);

        openAnimSet = new AnimatorSet();
        openAnimSet.playTogether(moment, weixin, qzone, weibo);
        openAnimSet.start();
    }

    /**
     * Reverses playOpenAnimation: each icon moves from its raised spot back to its starting offset
     * while it shrinks and fades to 0, and shareLayout becomes GONE when the set ends. The start
     * values here must match the end values there, or the icons jump on the first frame.
     */
    final void playCloseAnimation() {
        final PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat("translationX", 0f, CommonUtils.scaleByDensity(80));
        final PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", CommonUtils.scaleByDensity(-50), 0f);
        final PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        final PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f);
        final PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f);
        final ObjectAnimator moment = ObjectAnimator.ofPropertyValuesHolder(shareMoments, translationX, translationY, alpha, scaleX, scaleY);

        final PropertyValuesHolder translationX1 = PropertyValuesHolder.ofFloat("translationX", 0f, CommonUtils.scaleByDensity(10));
        final PropertyValuesHolder translationY1 = PropertyValuesHolder.ofFloat("translationY", CommonUtils.scaleByDensity(-75), 0f);
        final ObjectAnimator weixin = ObjectAnimator.ofPropertyValuesHolder(shareWeixin, translationX1, translationY1, alpha, scaleX, scaleY);

        final PropertyValuesHolder translationX2 = PropertyValuesHolder.ofFloat("translationX", 0f, CommonUtils.scaleByDensity(-10));
        final ObjectAnimator qzone = ObjectAnimator.ofPropertyValuesHolder(shareQzone, translationX2, translationY1, alpha, scaleX, scaleY);

        final PropertyValuesHolder translationX3 = PropertyValuesHolder.ofFloat("translationX", 0f, CommonUtils.scaleByDensity(-80));
        final ObjectAnimator weibo = ObjectAnimator.ofPropertyValuesHolder(shareWeibo, translationX3, translationY, alpha, scaleX, scaleY);

        closeAnimSet = new AnimatorSet();
        closeAnimSet.playTogether(moment, weixin, qzone, weibo);
        addSetListener(closeAnimSet, null, shareLayout);
        closeAnimSet.start();
    }

    /**
     * Slides the four sticker share icons up by 50 scaled units one after another, 100 ms each, so
     * the row fills in over 400 ms. The row becomes visible when the set starts, and each icon
     * when its own slide starts.
     */
    final void showShareButtons() {
        final ObjectAnimator bottom1 = ObjectAnimator.ofFloat(stickerShareMoments, "translationY", 0f, CommonUtils.scaleByDensity(-50));
        bottom1.setDuration(100);
        addShowListener(bottom1, stickerShareMoments);

        final ObjectAnimator bottom2 = ObjectAnimator.ofFloat(stickerShareWeixin, "translationY", 0f, CommonUtils.scaleByDensity(-50));
        bottom2.setDuration(100);
        addShowListener(bottom2, stickerShareWeixin);

        final ObjectAnimator bottom3 = ObjectAnimator.ofFloat(stickerShareQzone, "translationY", 0f, CommonUtils.scaleByDensity(-50));
        bottom3.setDuration(100);
        addShowListener(bottom3, stickerShareQzone);

        final ObjectAnimator bottom4 = ObjectAnimator.ofFloat(stickerShareWeibo, "translationY", 0f, CommonUtils.scaleByDensity(-50));
        bottom4.setDuration(100);
        addShowListener(bottom4, stickerShareWeibo);

        showShareAnimSet = new AnimatorSet();
        showShareAnimSet.playSequentially(bottom1, bottom2, bottom3, bottom4);
        addSetListener(showShareAnimSet, stickerShareLayout, null);
        showShareAnimSet.start();
    }

    /**
     * Reverses showShareButtons: each icon drops back to translation 0 in turn and becomes GONE at
     * its end, then the row becomes GONE when the whole set ends. Nothing checks the current
     * position, so icons already at 0 snap up to -50 before they slide down.
     */
    final void hideShareButtons() {
        final ObjectAnimator bottom1 = ObjectAnimator.ofFloat(stickerShareMoments, "translationY", CommonUtils.scaleByDensity(-50), 0f);
        bottom1.setDuration(100);
        addHideListener(bottom1, stickerShareMoments);

        final ObjectAnimator bottom2 = ObjectAnimator.ofFloat(stickerShareWeixin, "translationY", CommonUtils.scaleByDensity(-50), 0f);
        bottom2.setDuration(100);
        addHideListener(bottom2, stickerShareWeixin);

        final ObjectAnimator bottom3 = ObjectAnimator.ofFloat(stickerShareQzone, "translationY", CommonUtils.scaleByDensity(-50), 0f);
        bottom3.setDuration(100);
        addHideListener(bottom3, stickerShareQzone);

        final ObjectAnimator bottom4 = ObjectAnimator.ofFloat(stickerShareWeibo, "translationY", CommonUtils.scaleByDensity(-50), 0f);
        bottom4.setDuration(100);
        addHideListener(bottom4, stickerShareWeibo);

        hideShareAnimSet = new AnimatorSet();
        hideShareAnimSet.playSequentially(bottom1, bottom2, bottom3, bottom4);
        addSetListener(hideShareAnimSet, null, stickerShareLayout);
        hideShareAnimSet.start();
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 50 dp at density
     * 3.0 gives 150.5, stored as 150, and at density 2.75 it gives 138. Density stays 0 until
     * initViews reads the display metrics, so earlier calls return 0.
     */
    public int dpToPx(float dp) {
        return (int) (dp * density + 0.5f);
    }

    /**
     * The constructor only inflates rootView and never attaches it to the Dialog, so placing it is
     * left to whoever holds this object.
     */
    public View getRootView() {
        return rootView;
    }

    /**
     * Gets onComplete when the popup is closed by touching or clicking the main layout, and only
     * when a Dialog was supplied; the other close paths do not call it.
     */
    ActionCallback listener;

    /**
     * Fills the views for the card at index; a null list or an out-of-range index does nothing.
     * Before showing the card, it deletes the stored record for that card id through CardDao. A
     * null entry instead closes the popup. lightIntro must be non-null, because toString is called
     * on it.
     */
    public void showItem(int index) {
        if (flowerList != null && index >= 0 && flowerList.size() > index) {
            CardInfo2 info = (CardInfo2) flowerList.get(index);
            if (info != null) {
                CardDao dao = new CardDao();
                dao.deleteCard(TCameraApplication.getContext(), info.cardId + "");

                titleText.setText(info.cardName);
                if (!TextUtils.isEmpty(info.largeLightUrl)) {
                    cardImage.load(info.largeLightUrl);
                }
                storyText.setText(info.introduction);
                conditionText.setText(CommonUtils.highlightText(info.lightIntro.toString()));

                // A positive sticker group id switches to the sticker layout and starts
                // LoadFilterTask for that group. New StampStore and StampParser objects are made
                // on each call and replace those of any earlier card.
                if (info.chartGroupId > 0) {
                    hasStamp = true;
                    stickerImage1.setVisibility(View.VISIBLE);
                    stickerImage2.setVisibility(View.VISIBLE);
                    userStampButton.setVisibility(View.VISIBLE);
                    cardLoader = new StampStore();
                    stampHelper = new StampParser();
                    new LoadFilterTask(this, info.chartGroupId).execute(new Void[0]);
                } else {
                    hasStamp = false;
                    // INVISIBLE keeps the space of the sticker slots, while the button is removed
                    // from the layout with GONE.
                    stickerImage1.setVisibility(View.INVISIBLE);
                    stickerImage2.setVisibility(View.INVISIBLE);
                    userStampButton.setVisibility(View.GONE);
                }

                // stampTinyUrl1 and stampTinyUrl2 must be non-null. An empty name hides that sticker
                // even when hasStamp is true.
                if (!info.stampTinyUrl1.isEmpty()) {
                    stickerImage1.load(info.stampTinyUrl1);
                } else {
                    stickerImage1.setVisibility(View.INVISIBLE);
                }
                if (!info.stampTinyUrl2.isEmpty()) {
                    stickerImage2.load(info.stampTinyUrl2);
                } else {
                    stickerImage2.setVisibility(View.INVISIBLE);
                }
                // The share button gets its listener only when a card was actually shown.
                shareButton.setOnClickListener(this);
            } else {
                if (dialog != null) {
                    dialog.cancel();
                    dialog.dismiss();
                }
                // Unlike the Dialog calls above, this pause runs even when no Dialog was supplied.
                soundPool.pause(soundId);
            }

        }

    }

    /**
     * The flowers are optional. The badge animation and sticker button update are scheduled 1500
     * ms later through a runnable posted on the root view, which holds this object weakly.
     */
    public void startEntrance(boolean showFlowers) {
        if (showFlowers) {
            startFlowerAnimations();
        }
        rootView.postDelayed(new EntranceRunnable(this), 1500L);
    }

    /**
     * Creates a SoundPool with up to five simultaneous streams. load returns the id used by
     * playSound and the pause calls, and the sound cannot play until the load-complete callback
     * has arrived.
     */
    void initSound() {
        soundPool = new SoundPool(5, 1, 1);
        soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
        soundId = soundPool.load(context, R.raw.get_card_sound, 1);
    }

    /**
     * Plays at full volume on both channels, priority 1, loop 0 (play once) and normal rate 1.0.
     */
    void playSound() {
        soundPool.play(soundId, 1.0F, 1.0F, 1, 0, 1.0F);
    }

    @Override
    public void onClick(View view) {
        // The card is fetched before the switch on every click, the share button included, so
        // flowerList must be non-null and hold an entry at currentIndex or this throws.
        CardInfo2 info = (CardInfo2) flowerList.get(currentIndex);
        switch (view.getId()) {
            case R.id.share_btn:
                // Posted instead of run inline, so the toggle happens after the current click has
                // finished dispatching.
                rootView.post(new ShareRunnable(this));
                break;
            // The plain and sticker version of each icon share one action: log an event with the
            // card name, then share the card's shareUrl and introduction. Only the first int
            // passed to startShare differs between targets.
            case R.id.card_share_pengyouquan:
            case R.id.card_share_pengyouquan_with_stickers:
                OplogFacade.obtain("Th").setLparam("kp").setRparam("py").setExtra(info.cardName).commit();
                ThirdShareActivity.startShare(context, 4, 3, false, info.shareUrl, info.introduction, "", info.shareUrl);
                break;
            case R.id.card_share_weixin:
            case R.id.card_share_weixin_with_stickers:
                OplogFacade.obtain("Th").setLparam("kp").setRparam("wx").setExtra(info.cardName).commit();
                ThirdShareActivity.startShare(context, 3, 3, false, info.shareUrl, info.introduction, "", info.shareUrl);
                break;
            case R.id.card_share_qzone:
            case R.id.card_share_qzone_with_stickers:
                OplogFacade.obtain("Th").setLparam("kp").setRparam("qz").setExtra(info.cardName).commit();
                ThirdShareActivity.startShare(context, 2, 3, false, info.shareUrl, info.introduction, "", info.shareUrl);
                break;
            case R.id.card_share_weibo:
            case R.id.card_share_weibo_with_stickers:
                OplogFacade.obtain("Th").setLparam("kp").setRparam("wb").setExtra(info.cardName).commit();
                // Weibo goes through WeiboManager instead of ThirdShareActivity, and passes the
                // card name as an extra argument.
                WeiboManager.getInstance(context).shareToWeibo(context, info.shareUrl, info.introduction, info.cardName);
                break;
            case R.id.user_stamp_btn:
                Log.i("zqy", "click user_stamp_btn");
                // The event is logged before onStampButtonClick runs, so it is recorded for every
                // click whatever the download state is.
                OplogFacade.obtain("Tk").setLparam("Ba").commit();
                onStampButtonClick();
                break;

        }
    }

    @Override
    public boolean onTouch(View v, final MotionEvent event) {
        CommonUtils.logWithCaller("rootView onTouch------------------");
        switch (v.getId()) {
            case R.id.get_newcard_flower_dialog_bg:
                // On the background, only ACTION_DOWN is handled, and only a visible share row is
                // hidden: the sticker row slides down, and the plain row plays the reverse
                // fan-out.
                if (hasStamp) {
                    // 贴图版
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (stickerShareLayout.getVisibility() == View.VISIBLE) {
                            hideShareButtons();
                        }
                    }

                } else {
                    // 图片版
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (shareLayout.getVisibility() == View.VISIBLE) {
                            playCloseAnimation();
                        }
                    }

                }

                break;
            case R.id.main_rl:
                if (hasStamp) {
                    // Any action here closes the popup, not just ACTION_DOWN, and a gesture begins
                    // with ACTION_DOWN, so the popup closes as the finger lands. The matching
                    // share row is hidden first. Then onComplete, cancel, dismiss and the pause
                    // run only when a Dialog was supplied.
                    hideShareButtons();

                } else {
                    playCloseAnimation();
                }
                if (dialog != null) {
                    if (listener != null) {
                        listener.onComplete();
                    }
                    dialog.cancel();
                    dialog.dismiss();
                    soundPool.pause(soundId);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Shows download progress as an integer percentage: 3 of 8 stamps gives 300 / 8 = 37, shown as
     * 37%. updateStampButton posts it only while the counter is between 0 and stampCount, and the
     * counter is read again here when the runnable runs.
     */
    static class StampButtonRunnable implements Runnable {
        /**
         * A weak reference, so a queued post does not keep the popup object reachable.
         */
        final WeakReference dialog;

        public StampButtonRunnable(GetCardDialog cardDialog) {
            dialog = new WeakReference(cardDialog);
        }

        public void run() {
            int progress = GetCardDialog.stampGroupInfo.downloadedCount.get();
            ((GetCardDialog) dialog.get()).userStampButton.setText((progress * 100) / GetCardDialog.stampGroupInfo.stampCount + "%");
        }
    };

    /**
     * Runs 1500 ms after startEntrance: plays the stamp badge animation, then refreshes the
     * sticker button only for cards that have stickers.
     */
    static class EntranceRunnable implements Runnable {
        final WeakReference dialog;

        public EntranceRunnable(GetCardDialog cardDialog) {
            dialog = new WeakReference(cardDialog);
        }

        public void run() {
            if (dialog != null) {
                ((GetCardDialog) dialog.get()).playGetCardAnimation();
                if (((GetCardDialog) dialog.get()).hasStamp) {
                    ((GetCardDialog) dialog.get()).updateStampButton();
                }
            }
        }
    }

    /**
     * Closes the popup when the main layout is clicked: calls onComplete if a listener was given,
     * then cancels and dismisses the Dialog and pauses the sound, all only when a Dialog was
     * supplied. Unlike the main_rl touch path, it plays no share row animation.
     */
    static class MainClickListener implements OnClickListener {
        final WeakReference dialog;

        public MainClickListener(GetCardDialog cardDialog) {
            dialog = new WeakReference(cardDialog);
        }

        @Override
        public void onClick(View view) {
            if (dialog != null) {

                if (((GetCardDialog) dialog.get()).dialog != null) {
                    if (((GetCardDialog) dialog.get()).listener != null) {
                        ((GetCardDialog) dialog.get()).listener.onComplete();
                    }
                    ((GetCardDialog) dialog.get()).dialog.cancel();
                    ((GetCardDialog) dialog.get()).dialog.dismiss();
                    ((GetCardDialog) dialog.get()).soundPool.pause(((GetCardDialog) dialog.get()).soundId);
                }

            }
        }
    }

    static class ShareRunnable implements Runnable {
        final WeakReference dialog;

        public ShareRunnable(GetCardDialog cardDialog) {
            dialog = new WeakReference(cardDialog);
        }

        public void run() {
            // For a card without stickers, a visible plain row is hidden at once, without the
            // close animation. A hidden plain row is shown, raised above its siblings with
            // bringToFront and fanned out by playOpenAnimation.
            if (((GetCardDialog) dialog.get()).hasStamp) {
                // Toggles the sticker share row. The slide-in plays only when the row becomes visible.
                int visibility = View.VISIBLE == ((GetCardDialog) dialog.get()).stickerShareLayout.getVisibility() ? View.GONE : View.VISIBLE;
                ((GetCardDialog) dialog.get()).stickerShareLayout.setVisibility(visibility);
                if (visibility == View.VISIBLE) {
                    ((GetCardDialog) dialog.get()).showShareButtons();
                }
            } else if (((GetCardDialog) dialog.get()).shareLayout.getVisibility() == View.VISIBLE) {
                ((GetCardDialog) dialog.get()).shareLayout.setVisibility(View.GONE);
            } else {
                ((GetCardDialog) dialog.get()).shareLayout.setVisibility(View.VISIBLE);
                ((GetCardDialog) dialog.get()).shareLayout.bringToFront();
                ((GetCardDialog) dialog.get()).playOpenAnimation();
            }
        }
    };
}
