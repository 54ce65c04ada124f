/*
 * A full-screen drawer overlay that the user drags or flings downward to dismiss, and which moves
 * between BUTTON and FULLSCREEN modes. A GestureDetector is fed from the container's touch
 * listener, from onInterceptTouchEvent and from onTouchEvent. It turns single-finger vertical
 * drags into Y offsets of the container and closes the drawer once the travel passes the threshold
 * of about one inch. openDrawer and closeDrawer start slide animations, and their listeners share
 * the animating flag, swap the curved background while in motion, set mode when the slide ends and
 * then notify the OnModeChangeListener. When a drag is released in FULLSCREEN, the container
 * either closes or snaps back to the top, depending on how far it has moved.
 */
package com.symbol.swipeassist.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.symbol.swipeassist.R;
import com.symbol.swipeassist.config.Settings;
import com.symbol.util.Log;

class FullScreenView extends FrameLayout {

    /**
     * Called once the mode has settled: at the end of an open or close slide, or straight away
     * when openDrawer runs without animation.
     */
    public interface OnModeChangeListener {
        void onModeChanged(Settings.MODE mode);
    }

    private static final String TAG = "FullScreenView";

    private View container;
    private int backgroundColor;
    /**
     * Starts as BUTTON and changes only when a slide ends or on a non-animated open, so during a
     * slide it still holds the previous mode.
     */
    private Settings.MODE mode;
    private GestureDetector gestureDetector;
    /**
     * True between onAnimationStart and onAnimationEnd of either slide; onScroll drops drags while
     * it is set so that finger movement does not fight the animation.
     */
    private boolean animating;
    private OnModeChangeListener onModeChangeListener;

    private Animation.AnimationListener openAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            animating = true;
            setBackground(true);    // in motion
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            animating = false;
            setBackground(false);   // not in motion
            mode = Settings.MODE.FULLSCREEN;
            // openDrawer set the label's alpha to 0 before the slide, so it is restored here
            // before the fade-in runs.
            FullScreenView.this.findViewById(R.id.swipe_to_close_label).setAlpha(1.0f);
            FullScreenView.this.findViewById(R.id.swipe_to_close_label).
                    startAnimation(AnimationUtils.loadAnimation(FullScreenView.this.getContext(), R.anim.swipeassist_fade_in));

            if (null != onModeChangeListener) {
                onModeChangeListener.onModeChanged(mode);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    private Animation.AnimationListener closeAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            animating = true;
            setBackground(true);    // in motion
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            animating = false;
            setBackground(false);   // not in motion
            mode = Settings.MODE.BUTTON;
            // Resets the arrow image, which a non-animated open leaves rotated to 180 degrees.
            FullScreenView.this.findViewById(R.id.swipe_to_close_image).setRotation(0.0f);

            if (null != onModeChangeListener) {
                onModeChangeListener.onModeChanged(mode);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    public FullScreenView(Context context, OnUserInteractionListener onUserInteractionListener, int backgroundColor) {
        super(context);

        this.backgroundColor = backgroundColor;
        mode = Settings.MODE.BUTTON;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                boolean rc = false;

                // Gestures involving more than one finger are never treated as a fling.
                if (isMotionEventValid(e1) && isMotionEventValid(e2)) {
                    // A fling closes only when it ends more than ydpi pixels below where it began;
                    // with ydpi 400, a fling from y=100 to y=550 gives 450 > 400 and closes, while
                    // an upward fling gives a negative difference and never closes.
                    if (isCloseThresholdReached(e1.getY(), e2.getY())) {
                        closeDrawer();
                        rc = true;
                    }
                }

                return rc;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                boolean rc = false;

                if (isMotionEventValid(e1) && isMotionEventValid(e2)) {
                    if (animating) {
                        // if an animation is in progress, then ignore this gesture
                    } else {
                        int top = (int) container.getY();
                        // GestureDetector reports distanceY as previous minus current, so a
                        // positive value means the finger moved up; at Y 0 that movement has
                        // nowhere to go.
                        if ((top == 0) && (distanceY > 0)) {
                            // at the top and scrolling up, can't scroll up any farther, so throw away this event
                        } else {
                            // Raw coordinates measured from the gesture's down event make the
                            // container follow the finger's total travel, unaffected by the
                            // container moving under it.
                            float delta = e2.getRawY() - e1.getRawY();
                            if (delta < 0) {
                                // With delta negative, Math.max always yields 0, so dragging above
                                // the starting point pins the container at the top.
                                float y = Math.max(0, delta);
                                container.setY(y);
                            } else {
                                // The test uses the container's current offset rather than delta:
                                // with ydpi 400 and the container at Y=420, the next scroll event
                                // closes the drawer.
                                if (isCloseThresholdReached(0, container.getY())) {
                                    closeDrawer();
                                } else {
                                    if (delta > 0) {
                                        // Clamped to the container's height so it cannot be
                                        // dragged past its own bottom edge.
                                        container.setY(Math.min(container.getHeight(), delta));
                                    }
                                }
                            }
                            rc = true;
                        }
                    }
                }

                return rc;
            }
        });

        Log.d(TAG, String.format("orientation: %s", UIManager.orientationToString(context.getResources().getConfiguration().orientation)));

        LayoutInflater.from(context).inflate(R.layout.swipeassist_fullscreen, this);
        setBackgroundColor(backgroundColor);
        container = findViewById(R.id.container);
        // Makes the container fill this frame, so its height is the full travel distance used by
        // the close and snap-back arithmetic.
        container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Returns true unless the detector declines a multi-finger event; down, up and cancel
        // events are also passed to the OnUserInteractionListener when one is supplied.
        container.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                boolean rc = true;
                if (gestureDetector.onTouchEvent(motionEvent)) {
                    // gesture detector consumed the event
                } else {
                    if (!isMotionEventValid(motionEvent)) {
                        rc = false;
                    } else {
                        switch (motionEvent.getActionMasked()) {
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                if (null != onUserInteractionListener) {
                                    onUserInteractionListener.onUp();
                                }
                                break;
                            case MotionEvent.ACTION_DOWN:
                                if (null != onUserInteractionListener) {
                                    onUserInteractionListener.onDown();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }

                return rc;
            }
        });
    }

    private boolean isCloseThresholdReached(float ySrc, float yDest) {
        // ydpi is the display's physical pixels per inch on the vertical axis, so the threshold
        // works out to about one inch of travel.
        Resources res = Resources.getSystem();
        DisplayMetrics dm = res.getDisplayMetrics();
        return ((yDest - ySrc) > dm.ydpi);
    }

    private boolean isMotionEventValid(MotionEvent e) {
        // valid if only one finger is on the screen
        return (1 == e.getPointerCount());
    }

    private void setBackground(boolean inMotion) {
        // The primary view always gets the flat color; the curve view shows a top semicircle only
        // while a slide is running, and the flat color at rest.
        findViewById(R.id.primary).setBackgroundColor(backgroundColor);
        if (inMotion) {
            findViewById(R.id.curve).setBackgroundDrawable(new SemiCircleDrawable(backgroundColor, SemiCircleDrawable.Direction.TOP));
        } else {
            findViewById(R.id.curve).setBackgroundColor(backgroundColor);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true once the detector takes a gesture moves the rest of that gesture from the
        // child views to this view's onTouchEvent.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        // Stores the color and repaints only the primary and curve children; it needs the inflated
        // layout, which is why the constructor calls it after inflating.
        this.backgroundColor = backgroundColor;
        setBackground(false);   // not in motion
    }

    public void openDrawer(boolean animate) {
        // Calls made while already in FULLSCREEN are ignored.
        if (mode != Settings.MODE.FULLSCREEN) {
            Log.d(TAG, "openDrawer");
            // The container is reset to Y 0 before the slide, so it rests at the top when the open
            // animation ends.
            container.setY(0);
            if (animate) {
                this.findViewById(R.id.swipe_to_close_label).setAlpha(0.0f);
                int duration = getResources().getInteger(R.integer.swipeassist_slide_animation_duration);
                Util.slideIn(container, Util.eDirection.up, duration, openAnimationListener);
                this.findViewById(R.id.swipe_to_close_image).startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.swipeassist_rotation_clockwise));
            } else {
                mode = Settings.MODE.FULLSCREEN;
                // Without animation, the mode and arrow rotation are set at once and listeners are
                // told right away instead of from openAnimationListener.
                this.findViewById(R.id.swipe_to_close_image).setRotation(180.0f);

                if (null != onModeChangeListener) {
                    onModeChangeListener.onModeChanged(mode);
                }
            }
        }
    }

    /**
     * Has no mode check; the mode becomes BUTTON only when closeAnimationListener sees the slide
     * end.
     */
    public void closeDrawer() {
        Log.d(TAG, "closeDrawer: height: " + this.getMeasuredHeight());

        // scale the slide duration by the remaining distance to travel
        int duration = (int) (getResources().getInteger(R.integer.swipeassist_slide_animation_duration) * (container.getHeight() - container.getY()) / container.getHeight());
        // Example: a base duration of 300 ms, a height of 1000 and a Y of 400 give 300 × 600 /
        // 1000 = 180 ms, so a half-dragged drawer finishes at the same apparent speed.
        Util.slideOut(container, Util.eDirection.down, duration, closeAnimationListener);

        View view = this.findViewById(R.id.swipe_to_close_image);
        // The arrow image is looked up by id and is rotated only if it is found.
        if (null != view) {
            view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.swipeassist_rotation_clockwise));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean rc = true;
        if (gestureDetector.onTouchEvent(event)) {
            // gesture detector consumed the event
        } else {
            if (!isMotionEventValid(event)) {
                rc = false;
            } else {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_UP:
                        // bounce the container back up to the top, if we are in FULLSCREEN mode
                        if (mode == Settings.MODE.FULLSCREEN) {
                            // The release point splits at half the height: with a height of 1000,
                            // Y=600 closes the drawer and Y=300 animates back to 0.
                            if (container.getY() > (container.getHeight() / 2)) {
                                closeDrawer();
                            } else {
                                // Animates Y from its current value to 0, applying each frame's
                                // value through the update listener.
                                ValueAnimator animator = ValueAnimator.ofFloat(container.getY(), 0f);
                                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                        container.setY((Float) valueAnimator.getAnimatedValue());
                                    }
                                });
                                int duration = getResources().getInteger(R.integer.swipeassist_snap_back_animation_duration);
                                // Scaled by the distance left to travel: a base of 200 ms, Y=300
                                // and a height of 1000 give 60 ms.
                                animator.setDuration((long) (duration * container.getY() / container.getHeight()));
                                animator.setInterpolator(new DecelerateInterpolator());
                                animator.start();
                            }
                        } else {
                            // nothing to do, we are in BUTTON mode
                        }
                        break;
                    default:
                        // other types of Motion Events are ignored
                        break;
                }
                // Each single-finger event that the detector did not consume ends with false,
                // including the ACTION_UP that starts a close or a snap-back.
                rc = false;
            }
        }
        return rc;
    }

    /**
     * During a slide this still reports the mode from before the animation started.
     */
    public Settings.MODE getMode() {
        return mode;
    }

    public void setOnModeChangeListener(OnModeChangeListener onModeChangeListener) {
        this.onModeChangeListener = onModeChangeListener;
    }
}
