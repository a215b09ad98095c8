/*
 * Shows a launch splash over an activity by adding a full-screen ImageView to its decor view and
 * playing the drawables splash_img_0, splash_img_1 and so on in order, each fading in and then
 * out. The static splashShown flag allows one splash per process, and later showSplash calls just
 * report that the splash has stopped. The end of each image's animation starts the next one; after
 * the last, dismiss removes the view on the main thread and calls the stored listener, which
 * removeSplash then clears.
 */
package com.ixriza.sdk.launch.quick;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class LaunchQuickManager {
    private static volatile LaunchQuickManager instance;
    /**
     * Set before any step that can fail, so a failed attempt also counts as shown.
     */
    private static volatile boolean splashShown;
    private FrameLayout decorView;
    private ImageView splashImage;
    private OnSplashListener listener;
    private final List<Integer> splashResIds = new ArrayList<>();
    /**
     * Prevents a second animation chain from starting while one image is still animating.
     */
    private boolean animating = false;

    private LaunchQuickManager(){
    }

    public static LaunchQuickManager getInstance(){
        if(instance == null){
            synchronized(LaunchQuickManager.class){
                if(instance == null){
                    instance = new LaunchQuickManager();
                }
            }
        }
        return instance;
    }

    public boolean showSplash(Activity activity, OnSplashListener listener){
        if(splashShown){
            if(listener != null){
                listener.onSplashStop();
            }
            return false;
        }
        this.listener = listener;
        splashShown = true;

        try{
            //拿到DecorView
            decorView = (FrameLayout) activity.getWindow().getDecorView();

            loadSplashResIds(activity);

            if(splashResIds.isEmpty()){
                if(this.listener != null){
                    this.listener.onSplashStop();
                }
                return false;
            }

            splashImage = new ImageView(activity);
            splashImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Opaque black behind the image hides the activity at cropped edges and behind
            // transparent pixels.
            splashImage.setBackground(new ColorDrawable(0xFF000000));
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            decorView.addView(splashImage,lp);

            showSplashAt(0);

            return true;
        }catch (Exception e){
            dismiss();
            return false;
        }
    }

    private void loadSplashResIds(Activity activity) {
        splashResIds.clear();
        int currentIndex = 0;
        do {
            // 动态获取当前索引的图片资源ID
            int resId = activity.getResources().getIdentifier(
                    "splash_img_" + currentIndex,
                    "drawable",
                    activity.getPackageName()
            );

            // getIdentifier returns 0 for a missing name, so loading stops at the first gap: with
            // splash_img_0, _1 and _3 present, only two images load.
            if (resId != 0) {
                // 资源存在，添加到列表
                splashResIds.add(resId);
                currentIndex++;
            } else {
                // 资源不存在，退出循环
                break;
            }
        } while (true);
    }

    private void showSplashAt(int idx){
        // Going past the last index ends the splash; with an empty list, showSplash returns before
        // reaching this point.
        if(splashResIds.size() > idx){
            if(animating) return;
            animating = true;
            splashImage.setImageResource(splashResIds.get(idx));

            Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
            fadeIn.setInterpolator(new DecelerateInterpolator());
            fadeIn.setDuration(500);

            Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
            fadeOut.setInterpolator(new AccelerateInterpolator());
            // Timeline per image: fade in from 0 to 500 ms, fully visible until 1500 ms, fade out
            // from 1500 to 2000 ms; three images take about 6 seconds.
            fadeOut.setStartOffset(1500);
            fadeOut.setDuration(500);

            // false lets each child keep its own interpolator instead of sharing one.
            AnimationSet animationSet = new AnimationSet(false);
            animationSet.addAnimation(fadeIn);
            animationSet.addAnimation(fadeOut);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animating = false;
                    // A splash dismissed meanwhile (splashImage nulled) stays dismissed.
                    if(splashImage == null) return;
                    showSplashAt(idx + 1);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            splashImage.startAnimation(animationSet);
        }else{
            dismiss();
        }
    }

    public void dismiss(){
        // View removal must run on the main thread, so calls from other threads are posted to the
        // main looper.
        if(Thread.currentThread() == Looper.getMainLooper().getThread()){
            removeSplash();
        }else{
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    removeSplash();
                }
            });
        }
    }

    private void removeSplash(){
        if(decorView != null && splashImage != null){
            try{
                decorView.removeView(splashImage);
            }catch (Exception exception){
            }
            splashImage = null;
        }
        decorView = null;
        // The listener is cleared after the call, so the stored listener fires at most once per
        // splash.
        if(listener != null){
            listener.onSplashStop();
            listener = null;
        }

        animating = false;
    }

    public interface OnSplashListener{
        void onSplashStop();
    }
}
