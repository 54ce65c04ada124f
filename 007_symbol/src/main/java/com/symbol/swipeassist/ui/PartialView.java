package com.symbol.swipeassist.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Environment;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.symbol.swipeassist.R;
import com.symbol.swipeassist.config.Settings;
import com.symbol.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * This class holds the floating scan button's UI structure and provides helper functions (like snap back animations).
 */
class PartialView
{
    private static final String TAG = "PartialView";

    /**
     * Not focusable, so key input stays with the app underneath. No limits, so the window may be
     * placed partly or fully off screen, as the negative x and y values used below require.
     */
    private static final int OVERLAY_FLAGS = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_LAYOUT_NO_LIMITS;

    public enum eMode
    {
        idle,       // small button
        selected    // large button
    }

    private Context context;

    private View idleView;
    private LayoutParams idleWindowLayoutParams;
    private float idleSize;

    private View selectedView;
    private LayoutParams selectedWindowLayoutParams;
    private float selectedSize;

    private eMode mode;

    private int backgroundColor;
    private boolean animating;

    private GestureDetector gestureDetector;
    /**
     * Both onDown and the up/fling callbacks keep the SimpleOnGestureListener defaults, which
     * return false, so down and up events still reach the switch in the touch listener.
     */
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener()
    {
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            float minimumMove = context.getResources().getDimension(R.dimen.swipeassist_scroll_start_minimum_move);
            // The threshold is measured as the total distance from the down event, but the
            // listener gets distanceX and distanceY, which are only the step since the previous
            // scroll event. Scrolls in idle mode are dropped.
            if (eMode.selected.equals(mode)
                    && (Math.abs(e2.getX() - e1.getX()) > minimumMove || Math.abs(e2.getY() - e1.getY()) > minimumMove))
            {
                onUserInteractionListener.onScroll(distanceX, distanceY);
            }
            // Returning true marks every scroll event as consumed, even those below the threshold,
            // so they never reach the down/up switch.
            return true;
        }
    };

    private View.OnTouchListener touchListener = new View.OnTouchListener()
    {
        @Override
        /**
         * Touch events of the hitzone scan button. The event's location is switched to raw screen
         * coordinates before it is passed to the gesture detector and the interaction listener.
         */
        public boolean onTouch(View view, MotionEvent event)
        {
            //================================================================================================
            // set the event's coordinates to the raw ones on the screen, not based on the view
            event.setLocation(event.getRawX(), event.getRawY());

            // The idle window itself moves while it is dragged, so coordinates relative to the
            // view would jump with it. Raw screen coordinates keep the gesture detector's
            // distances consistent.
            if (!gestureDetector.onTouchEvent(event))
            {
                // process other UP/DOWN events.
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:   // OnTouch DOWN
                        // A down that lands during a snap-back animation is ignored. Up and cancel
                        // are always forwarded, so the listener may get an up without a matching
                        // down.
                        if (!animating)
                        {
                            onUserInteractionListener.onDown();
                        }
                        break;

                    case MotionEvent.ACTION_UP:     // OnTouch UP
                    case MotionEvent.ACTION_CANCEL: // OnTouch CANCEL
                        onUserInteractionListener.onUp();
                        break;
                }
            }

            // Always consuming the event keeps the rest of the gesture (move, up) coming to this
            // view.
            return true;
        }
    };

    private OnUserInteractionListener onUserInteractionListener;

    public PartialView(final Context context, OnUserInteractionListener onUserInteractionListener, int startYPosition, int backgroundColor)
    {
        this.context = context;
        this.onUserInteractionListener = onUserInteractionListener;

        this.idleSize = context.getResources().getDimension(R.dimen.swipeassist_idle_scan_button_size);
        this.selectedSize = context.getResources().getDimension(R.dimen.swipeassist_selected_scan_button_size);

        // There is no parent, because the sizing comes from the window layout params set below.
        idleView = LayoutInflater.from(context).inflate(R.layout.swipeassist_idle_scan_button, null);
        selectedView = LayoutInflater.from(context).inflate(R.layout.swipeassist_selected_scan_button, null);

        idleWindowLayoutParams = new LayoutParams(LayoutParams.TYPE_SYSTEM_ALERT, OVERLAY_FLAGS, PixelFormat.TRANSLUCENT);
        idleWindowLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        idleWindowLayoutParams.x = 0;
        idleWindowLayoutParams.y = startYPosition;
        idleWindowLayoutParams.width = (int) idleSize;
        idleWindowLayoutParams.height = (int) idleSize;

        selectedWindowLayoutParams = new LayoutParams(LayoutParams.TYPE_SYSTEM_ALERT, OVERLAY_FLAGS, PixelFormat.TRANSLUCENT);
        selectedWindowLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // The selected window is parked fully off screen, above and left of the origin, until
        // setMode(selected) moves it over the idle button.
        selectedWindowLayoutParams.x = 0 - (int) selectedSize;
        selectedWindowLayoutParams.y = 0 - (int) selectedSize;
        selectedWindowLayoutParams.width = (int) selectedSize;
        selectedWindowLayoutParams.height = (int) selectedSize;

        // Only the idle view's hitzone listens for touches. The selected view has no listener, so
        // a gesture that began on the hitzone keeps being delivered there after the mode switch.
        View hitzoneView = idleView.findViewById(R.id.hitzone_scan_button);
        hitzoneView.setOnTouchListener(touchListener);

        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false); // disable longpress.

        mode = eMode.idle;
        setBackgroundColor(backgroundColor);
    }

    public void addToWindowManager(WindowManager windowManager)
    {
        // The selected view is added first. A later window of the same type stacks above it, so
        // the idle button stays on top.
        windowManager.addView(selectedView, selectedWindowLayoutParams);
        windowManager.addView(idleView, idleWindowLayoutParams);
    }

    public void removeFromWindowManager(WindowManager windowManager)
    {
        // Guarded by getParent so removal is harmless when called twice or before
        // addToWindowManager.
        if (idleView.getParent() != null)
        {
            windowManager.removeView(idleView);
        }

        if (selectedView.getParent() != null)
        {
            windowManager.removeView(selectedView);
        }
    }

    public void getLocationOnScreen(int[] location)
    {
        if (eMode.selected == mode)
        {
            selectedView.getLocationOnScreen(location);
        } else
        {
            idleView.getLocationOnScreen(location);
        }
    }

    public int getX()
    {
        return eMode.selected == mode ? selectedWindowLayoutParams.x : idleWindowLayoutParams.x;
    }

    public int getY()
    {
        return eMode.selected == mode ? selectedWindowLayoutParams.y : idleWindowLayoutParams.y;
    }

    public int getWidth()
    {
        return eMode.selected == mode ? selectedWindowLayoutParams.width : idleWindowLayoutParams.width;
    }

    public int getHeight()
    {
        return eMode.selected == mode ? selectedWindowLayoutParams.height : idleWindowLayoutParams.height;
    }

    /**
     * Only the idle view is queried, because setVisibility always keeps both views in step.
     */
    public int getVisibility()
    {
        return this.idleView.getVisibility();
    }

    public void setVisibility(int visibility)
    {
        idleView.setVisibility(visibility);
        selectedView.setVisibility(visibility);
    }

    public void setBackgroundColor(int color)
    {
        if (backgroundColor != color)
        {
            backgroundColor = color;
        }
    }

    /**
     * animate the idle scan button into view.
     */
    public void slideIn()
    {
        setVisibility(View.VISIBLE);
        // When docked at the left edge (x <= 0) slideIn uses right and slideOut uses left, so the
        // two animations mirror each other.
        Util.slideIn(idleView.findViewById(R.id.idle_scan_button),
                getX() <= 0 ? Util.eDirection.right : Util.eDirection.left,
                context.getResources().getInteger(R.integer.swipeassist_slide_animation_duration),
                null);
    }

    /**
     * animate the idle scan button out of view.
     */
    public void slideOut()
    {
        Util.slideOut(idleView.findViewById(R.id.idle_scan_button),
                getX() <= 0 ? Util.eDirection.left : Util.eDirection.right,
                context.getResources().getInteger(R.integer.swipeassist_slide_animation_duration),
                new Animation.AnimationListener()
                {
                    @Override
                    public void onAnimationStart(Animation animation)
                    {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        // Both windows are hidden only after the slide finishes, otherwise the
                        // animation would not be visible.
                        setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation)
                    {

                    }
                });
    }

    /**
     * Set the floating button into selected or idle mode.
     * <p>This cross-fades between the idle and the selected button and positions
     * the selected button over the idle one (or moves it off screen again).
     */
    public void setMode(eMode mode, WindowManager windowManager)
    {
        // A null mode is ignored. Setting the current mode again is a no-op, so a repeated call
        // does not restart the fade.
        if (null != mode)
        {
            if (null == this.mode || !this.mode.equals(mode))
            {
                this.mode = mode;

                View selectedButtonView = selectedView.findViewById(R.id.selected_scan_button);
                View idleButtonView = idleView.findViewById(R.id.idle_scan_button);
                // Stops a fade still running from a quick earlier switch before new start alphas
                // are set.
                selectedButtonView.animate().cancel();
                idleButtonView.animate().cancel();

                int duration = context.getResources().getInteger(R.integer.swipeassist_scan_button_fade);
                switch (mode)
                {
                    case selected:
                        selectedButtonView.setAlpha(0.0f);

                        // This centres the selected button on the idle one. For example,
                        // selectedSize 120 and idleSize 60 give an offset of 30, so the selected
                        // window sits 30 px up and left of the idle window.
                        selectedWindowLayoutParams.y = idleWindowLayoutParams.y - Math.round((selectedSize - idleSize) / 2.0f);
                        selectedWindowLayoutParams.x = idleWindowLayoutParams.x - Math.round((selectedSize - idleSize) / 2.0f);

                        // The window is moved while the selected button is still at alpha 0, so
                        // the jump is not seen.
                        windowManager.updateViewLayout(selectedView, selectedWindowLayoutParams);

                        idleButtonView.setAlpha(1.0f);

                        // setListener(null) drops a listener left over from an earlier idle
                        // transition, so it cannot park the window off screen after this fade.
                        selectedButtonView.animate()
                                .alpha(1.0f)
                                .setDuration(duration)
                                .setListener(null);

                        idleButtonView.animate()
                                .alpha(0.0f)
                                .setDuration(duration)
                                .setListener(null);

                        break;

                    case idle:
                    default:
                        // Start from fully shown and fully hidden, since a previous fade may have
                        // been cut short.
                        selectedButtonView.setAlpha(1.0f);
                        idleButtonView.setAlpha(0.0f);

                        idleButtonView.animate()
                                .alpha(1.0f)
                                .setDuration(duration)
                                .setListener(null);

                        selectedButtonView.animate()
                                .alpha(0.0f)
                                .setDuration(duration)
                                .setListener(new Animator.AnimatorListener()
                                {
                                    @Override
                                    public void onAnimationStart(Animator animation)
                                    {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation)
                                    {
                                        // this is important to be done AFTER the animation has finished
                                        // otherwise the animation would be completely off screen due to the updated
                                        // position caused by changing the layout params

                                        selectedWindowLayoutParams.y = 0 - (int) selectedSize;
                                        selectedWindowLayoutParams.x = 0 - (int) selectedSize;

                                        try
                                        {
                                            // The view may already have been removed from the
                                            // window manager when the fade ends.
                                            windowManager.updateViewLayout(selectedView, selectedWindowLayoutParams);
                                        } catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation)
                                    {
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation)
                                    {
                                    }
                                });
                        break;
                }
            }
        }
    }

    /**
     * Translate (move) the existing idle scan buttons view by the given x and y values.
     * This method also provides snapback to defined view edge offsets.
     *
     * @param settings     the current settings
     * @param windowWidth  the current values of the main window (and not the status and navigation bars and notches)
     * @param windowHeight the current values of the main window
     * @param deltaX       the x value to move
     * @param deltaY       the y value to move
     * @param checkAdmin   apply admin settings?
     * @param animate      animate transition instead of positioning directly?
     */
    public void translateXY(final Settings settings, WindowManager windowManager, int windowWidth, int windowHeight, int deltaX, int deltaY, boolean checkAdmin, boolean animate)
    {
        int hitzoneSize = (int) context.getResources().getDimension(R.dimen.swipeassist_hitzone_scan_button_size);
        int dockOffset = (int) context.getResources().getDimension(R.dimen.swipeassist_scan_button_dock_offset);

        // The hitzone is centred in the idle window, so the window's margin may hang past the
        // screen edge while the hitzone stays inside. For example, a 60 px window with a 40 px
        // hitzone gives an offset of 10 and yMin = -10. With windowHeight 1000, yMax = 1000 - 40 -
        // 10 = 950.
        int yOffsetOfHitzoneToViewBounds = (idleWindowLayoutParams.height - hitzoneSize) / 2;
        int xOffsetOfHitzoneToViewBounds = (idleWindowLayoutParams.width - hitzoneSize) / 2;
        int yMin = 0 - yOffsetOfHitzoneToViewBounds;
        int xMin = 0 - xOffsetOfHitzoneToViewBounds + dockOffset;
        int yMax = windowHeight - hitzoneSize - yOffsetOfHitzoneToViewBounds;
        int xMax = windowWidth - hitzoneSize - xOffsetOfHitzoneToViewBounds - dockOffset;

        // The admin fractions pick a band inside yMin..yMax. With the numbers above and fractions
        // 0.2 and 0.8, the range of 960 gives yAdminMin = 182 and yAdminMax = 758.
        int yAdminMin = yMin + (int) ((yMax - yMin) * settings.adminSettings.yMin);
        int yAdminMax = yMin + (int) ((yMax - yMin) * settings.adminSettings.yMax);

        int y = idleWindowLayoutParams.y + deltaY;
        // The admin checks come before the plain bounds in the else-if chain. With checkAdmin
        // false, only the window bounds apply.
        if (checkAdmin && y < yAdminMin)
        {
            y = yAdminMin;
        } else if (y < yMin)
        {
            y = yMin;
        } else if (checkAdmin && y > yAdminMax)
        {
            y = yAdminMax;
        } else if (y > yMax)
        {
            y = yMax;
        }

        // Horizontal movement is limited only by the window edges inset by dockOffset. The admin
        // settings affect y alone.
        int x = idleWindowLayoutParams.x + deltaX;
        if (x < xMin)
        {
            x = xMin;
        } else if (x > xMax)
        {
            x = xMax;
        }

        // In the animated path only the idle window is moved. The selected window is left where it
        // is.
        if (animate)
        {
            Point source = new Point(idleWindowLayoutParams.x, idleWindowLayoutParams.y);
            Point dest = new Point(x, y);
            snapBack(windowManager, source, dest);
        } else
        {
            idleWindowLayoutParams.x = x;
            idleWindowLayoutParams.y = y;
            windowManager.updateViewLayout(idleView, idleWindowLayoutParams);

            // The height difference is used for both axes. This works because both windows were
            // created square.
            if (eMode.selected == mode)
            {
                // the selected view is larger than the idle. so adjust the selected's button layout offset to
                // match the idle's location.
                selectedWindowLayoutParams.x = x - (selectedWindowLayoutParams.height - idleWindowLayoutParams.height) / 2;
                selectedWindowLayoutParams.y = y - (selectedWindowLayoutParams.height - idleWindowLayoutParams.height) / 2;
                windowManager.updateViewLayout(selectedView, selectedWindowLayoutParams);
            }
        }
    }

    /**
     * Check if first move location complies with admin settings
     *
     * @param settings     the current settings
     * @param windowHeight the current values of the main window
     * @param deltaY       the y value to move
     * @return true if the touch y location is valid, false otherwise
     */
    public boolean validatePosition(final Settings settings, int windowHeight, int deltaY)
    {
        int hitzoneSize = (int) context.getResources().getDimension(R.dimen.swipeassist_hitzone_scan_button_size);
        int yOffsetOfHitzoneToViewBounds = (idleWindowLayoutParams.height - hitzoneSize) / 2;
        int yMin = 0 - yOffsetOfHitzoneToViewBounds;
        int yMax = windowHeight - hitzoneSize - yOffsetOfHitzoneToViewBounds;
        int yAdminMin = yMin + (int) ((yMax - yMin) * settings.adminSettings.yMin);
        int yAdminMax = yMin + (int) ((yMax - yMin) * settings.adminSettings.yMax);

        int y = idleWindowLayoutParams.y + deltaY;
        // An admin bound only rejects a position when it really narrows the range (yMin above 0,
        // yMax below 1). Otherwise every y passes.
        return !((y < yAdminMin && settings.adminSettings.yMin > 0.0f)
                || (y > yAdminMax && settings.adminSettings.yMax < 1.0f));
    }


    /**
     * This method moves the idle scan button to the given destination using an interpolator.
     *
     * @param source the current position
     * @param dest   the new position
     */
    private void snapBack(final WindowManager windowManager, Point source, Point dest)
    {
        Point screen = new Point();
        windowManager.getDefaultDisplay().getSize(screen);

        long duration = context.getResources().getInteger(R.integer.swipeassist_snap_back_animation_duration);

        // recalculate the animation duration based on the distance we have to move and the screen size.
        // e.g. we are near the left screen edge and we have to move the button to the right screen edge
        // then the distance will be nearly as large as the width of the screen,
        // so the animation would take nearly the previous DURATION. but the next e.g.
        // we're already near the right edge and we have to snap back to the right edge
        // then the distance is short and so will be the snapback animation duration.

        Log.d(TAG, String.format("%s -> %s ()", source, dest));

        int xDelta = Math.abs(source.x - dest.x);
        int yDelta = Math.abs(source.y - dest.y);

        Log.d(TAG, String.format("delta X,Y: %d,%d, screen: %s", xDelta, yDelta, screen));

        // The duration scales with the longer axis of travel relative to the screen. For example,
        // 400 ms, xDelta 540 and screen width 1080 give 200 ms, which is then raised to the
        // configured minimum if it falls below it.
        if (xDelta >= yDelta)
        {
            duration = (int) (1.f * duration * xDelta / screen.x);
        } else
        {
            duration = (int) (1.f * duration * yDelta / screen.y);
        }

        duration = Math.max(duration,
                context.getResources().getInteger(R.integer.swipeassist_snap_back_animation_duration_min));

        // The overshoot is the idle width scaled by the share of the screen crossed. It points
        // right when dest.x > 0 and left otherwise. A width of 60 and xDelta 540 on a 1080 px
        // screen give 30 px.
        final int initialAmplitude = (int) (1.f * idleWindowLayoutParams.width * (dest.x > 0 ? 1.f : -1.f) * xDelta / screen.x);

        // dest is changed in place, and both update listeners read this overshot value.
        dest.x += initialAmplitude;

        Log.d(TAG, String.format("snapBack %s -> %s within %d ms, amplitude: %d", source, dest, duration, initialAmplitude));

        final View myView = idleView;

        ValueAnimator ani = ValueAnimator.ofInt(source.x, dest.x);
        ani.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator va)
            {
                idleWindowLayoutParams.x = (int) va.getAnimatedValue();
                idleWindowLayoutParams.y = source.y + (int) ((dest.y - source.y) * va.getAnimatedFraction());

                try
                {
                    // The view may have been removed while the animation runs.
                    windowManager.updateViewLayout(myView, idleWindowLayoutParams);
                } catch (Exception e)
                {
                    // the view can no longer be updated, stop the animation
                    va.cancel();
                }

                // once the animation is done, interpolate back a tiny amount to create
                // the impression, that the button got a "kick" and now "bounces" back.
                if (1.0f == va.getAnimatedFraction())
                {
                    Log.d(TAG, String.format("animated value: %f -> %s", va.getAnimatedFraction(), va.getAnimatedValue()));

                    // The animating flag follows only the main animator, so a down event is
                    // accepted again while the bounce is still running.
                    ValueAnimator ani = ValueAnimator.ofInt(dest.x, dest.x - initialAmplitude);
                    ani.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
                    {
                        @Override
                        public void onAnimationUpdate(ValueAnimator va)
                        {
                            idleWindowLayoutParams.x = (int) va.getAnimatedValue();
                            try
                            {
                                windowManager.updateViewLayout(myView, idleWindowLayoutParams);
                            } catch (Exception e)
                            {
                                // the view can no longer be updated, stop the animation
                                va.cancel();
                            }
                        }
                    });

                    // the bounce back takes half the duration of the main animation
                    ani.setDuration(va.getDuration() / 2);
                    ani.setInterpolator(new DecelerateInterpolator());
                    ani.start();
                }
            }
        });

        ani.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                // While this is true, the touch listener ignores down events.
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {
            }
        });

        ani.setDuration(duration);
        ani.setInterpolator(new AccelerateInterpolator());
        ani.start();
    }

    /**
     * compute the rect of the currently visible (according to {@link #eMode}) scan button
     *
     * @return the current rect of of the currently visible scan button
     */
    public Rect getBoundingRect()
    {
        int[] rawPos = new int[2];
        getLocationOnScreen(rawPos);
        // The rect belongs to whichever button the current mode shows, in screen coordinates.
        return new Rect(rawPos[0], rawPos[1], rawPos[0] + getWidth(), rawPos[1] + getHeight());
    }


    /**
     * Creates a copy of the image in which every pixel whose RGB value matches oldColor
     * (the alpha channel is ignored) is replaced by newColor.
     *
     * @param image    the image we want to modify with new color mapping
     * @param oldColor the old color to replace
     * @param newColor the new color that replaces the old one
     * @return the modified image, or null if image is null
     */
    protected static Bitmap replaceColor(Bitmap image, int oldColor, int newColor)
    {
        if (null == image)
        {

        } else
        {
            final long startTime = System.currentTimeMillis();
            final int[] allpixels = new int[image.getHeight() * image.getWidth()];

            image.getPixels(allpixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());

            int replaced = 0;
            for (int i = 0; i < allpixels.length; i++)
            {
                // Shifting left by 8 drops the alpha byte, so only RGB is compared. For example,
                // 0x80FF0000 and 0xFFFF0000 both become 0xFF000000. Matching pixels take newColor,
                // including its alpha.
                if ((oldColor << 8) == (allpixels[i] << 8))
                {
                    allpixels[i] = newColor;
                    replaced++;
                }
            }

            Log.d(TAG, String.format("replaced %d pixels within %d ms", replaced, System.currentTimeMillis() - startTime));

            // The result is a new ARGB_8888 bitmap, and the input bitmap's pixels are left
            // unchanged.
            image = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
            image.setPixels(allpixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        }
        return image;
    }

    private static boolean saveBitmap(Bitmap bitmap, String absolutePathWithName)
    {
        boolean bReturn = false;

        FileOutputStream fout = null;

        try
        {
            // Nothing is written unless external storage is mounted, and in that case false is
            // returned.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            {
                File file = new File(absolutePathWithName);
                // Any existing file at the path is overwritten, not appended to.
                fout = new FileOutputStream(file, false);
                // PNG is lossless, so the quality value 100 has no effect.
                bReturn = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
                fout.flush();
            }
        } catch (Exception e)
        {
            Log.w(TAG, e);
            bReturn = false;
        } finally
        {
            try
            {
                // The stream is closed on every path, including after a failed compress.
                if (null != fout)
                {
                    fout.close();
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }

        }

        return bReturn;
    }
}
