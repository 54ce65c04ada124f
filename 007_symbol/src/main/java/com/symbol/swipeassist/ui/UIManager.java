/*
 * Runs the floating scan-assist overlay: a draggable partial button, a fullscreen view and a
 * select overlay with dock and fullscreen targets, each added to the window manager as a system
 * alert window. The single instance needs setContext first; the first refresh(Settings, animate)
 * then builds the views through init and applies theme, dock, stored y position and mode. cleanUp
 * detaches everything and clears the initialized flag, so the next refresh builds the views again.
 * Touch callbacks drive a status machine in setStatus: touch down waits preScanDelay, then sends
 * BUTTON_DOWN through the notifier, and leaving SCANNING sends BUTTON_UP. Accelerometer events
 * trigger an orientation check that refreshes the window size and informs a listener.
 */
package com.symbol.swipeassist.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.symbol.swipeassist.SwipeAssistService;
import com.symbol.swipeassist.comm.Notifier;
import com.symbol.swipeassist.comm.ScannerState;
import com.symbol.swipeassist.comm.proto.Protocol;
import com.symbol.swipeassist.config.Settings;
import com.symbol.util.Log;

public class UIManager {
    private static final String TAG = "UIManager";
    /**
     * Lazily created by getInstance; lock guards the creation so concurrent first calls build one
     * instance.
     */
    private static UIManager instance = null;
    private static final Object lock = new Object();

    private PartialView partialView;
    private FullScreenView fullView;
    private SelectOverlay selectOverlayView;

    private WindowManager wm;

    private Handler handler = new Handler();

    /**
     * Current touch/scan state; it is null until the first setStatus, which counts null as
     * different from any new value so that first call always applies.
     */
    private eStatus status;

    /**
     * Button position captured on touch down; restorePartialPos moves the button back here when a
     * drag ends without choosing a dock or fullscreen.
     */
    private int originalPartialX = 0;
    private int originalPartialY = 0;

    public enum eStatus {
        IDLE,
        SELECTED,
        WAITING_TO_SCAN,
        SCANNING
    }

    private Context context;
    /**
     * Holds the result of registerListener, so a failed registration stays false and is tried
     * again on the next registerForScreenRotation; unregister runs only while this is true.
     */
    private boolean registeredForSensorManager = false;
    private SensorManager sensorManager = null;
    private Sensor sensor = null;

    /**
     * Display size with the status bar height taken off the height; passed to every translateXY
     * call and used as the horizontal offset for docking.
     */
    private int windowWidth;
    private int windowHeight;

    // true while the scan view is toggled on in EKB mode
    private boolean ekbScanViewEnabled = false;

    /**
     * Last configuration orientation seen by refreshWindowDescriptors; the sensor listener
     * compares against it to detect a rotation.
     */
    private int orientation;

    /**
     * Set at the end of init and cleared by cleanUp; refresh(Settings, animate) runs init whenever
     * this is false.
     */
    private boolean initialized;

    private Notifier notifier;

    /**
     * Double-checked creation: the unsynchronized check skips the lock once the instance exists.
     */
    public static UIManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new UIManager();
                }
            }
        }
        return instance;
    }

    public interface OnOrientationChangedListener {
        void onOrientationChanged(int orientation);
    }

    private OnOrientationChangedListener onOrientationChangedListener;

    private UIManager() {
    }

    /**
     * Refresh windowDescriptors: width / height / orientation
     */
    @SuppressWarnings("deprecation")
    private void refreshWindowDescriptors() {
        // Fetches the window service locally, so this works from setContext before init has set
        // the wm field.
        WindowManager wm =
                (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        windowWidth = size.x;
        // For example, a 1080x1920 display with a 63 px status bar gives windowWidth 1080 and
        // windowHeight 1857.
        windowHeight = size.y - getStatusBarHeight(getContext());

        orientation = context.getResources().getConfiguration().orientation;

        Log.d(TAG, String.format("refreshWindowDescriptors: orientation: %s, size: %dx%d"
                , orientationToString(orientation)
                , windowWidth, windowHeight));
    }

    /**
     * Must be called before refresh, because init and refreshWindowDescriptors read context;
     * window size and orientation are recalculated at once.
     */
    public void setContext(Context context) {
        this.context = context;
        refreshWindowDescriptors();
    }

    private void performHapticFeedback(View view) {
        if (view != null) {
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
    }

    /**
     * Builds and wires all three views, sets IDLE, attaches the views to the window manager and
     * starts orientation tracking; refresh runs it only when initialized is false.
     */
    private void init(Settings settings) {
        // Get a sensor manager
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is used only as a steady event source for the orientation check in
        // sensorEventListener.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        refreshWindowDescriptors();

        LayoutInflater inflater = LayoutInflater.from(context);
        // The button starts at the y position stored in user state and uses the configured theme
        // color.
        partialView = new PartialView(context, partialViewUserAction, settings.userState.y, settings.themeColor);

        selectOverlayView = new SelectOverlay(context);


        /*
         * Container view for the fullscreen mode.
         *
         * Just like PartialView, it is added to WindowManager as a new view,
         * occupying the full width/height.
         */

        fullView = new FullScreenView(context, new OnUserInteractionListener() {
            @Override
            public void onDown() {


                // A press in the fullscreen view gives haptic feedback and enters WAITING_TO_SCAN,
                // which schedules the scan start after preScanDelay.
                performHapticFeedback(fullView);

                setStatus(eStatus.WAITING_TO_SCAN);


            }

            @Override
            public void onUp() {
                // Releasing returns to IDLE; if the scan had started, setStatus sends BUTTON_UP
                // through stopScanning.
                setStatus(eStatus.IDLE);
            }

            @Override
            public void onScroll(float distanceX, float distanceY) {

            }
        }, settings.themeColor);

        // Returning false leaves every touch event to the view's own handling.
        fullView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });


        fullView.setOnModeChangeListener(new FullScreenView.OnModeChangeListener() {
            @Override
            public void onModeChanged(Settings.MODE mode) {
                // Choosing BUTTON hides the fullscreen view and slides the button in; the new mode
                // is then written back to the service settings so later refresh calls use it.
                if(Settings.MODE.BUTTON == mode){   // hide the full view when switching to BUTTON mode
                    hideFull();
                }
                try {
                    if (SwipeAssistService.getInstance() != null && SwipeAssistService.getInstance().getSettings() != null) {
                        Settings settings = SwipeAssistService.getInstance().getSettings();
                        settings.userState.mode = mode;
                        SwipeAssistService.getInstance().setSettings(settings);
                    }
                } catch (Exception e) {
                    Log.d(TAG, "UIManager::init - Exception");
                    Log.e(TAG,e.getLocalizedMessage(),e);
                }
            }
        });


        // status is still null here, so this call takes effect, and stopScanning sends nothing
        // because the status is not SCANNING.
        setStatus(eStatus.IDLE);

        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // Both full-size windows are non-focusable, so key input keeps going to the app
        // underneath, and translucent so uncovered areas show through.
        WindowManager.LayoutParams lpFull = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        lpFull.gravity = Gravity.TOP | Gravity.LEFT;
        lpFull.x = 0;
        lpFull.y = 0;
        lpFull.width = WindowManager.LayoutParams.MATCH_PARENT;
        lpFull.height = WindowManager.LayoutParams.MATCH_PARENT;

        WindowManager.LayoutParams lpSelectOverlay = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        lpSelectOverlay.gravity = Gravity.TOP | Gravity.LEFT;
        lpSelectOverlay.x = 0;
        lpSelectOverlay.y = 0;
        lpSelectOverlay.width = WindowManager.LayoutParams.MATCH_PARENT;
        lpSelectOverlay.height = WindowManager.LayoutParams.MATCH_PARENT;


        // Views are attached in this order; an exception from any of them skips the remaining ones
        // and is only logged, and init still goes on to mark itself initialized.
        try {
            wm.addView(selectOverlayView, lpSelectOverlay);
            partialView.addToWindowManager(wm);
            wm.addView(fullView, lpFull);
        } catch (Exception e) {
            Log.d(TAG, "Error initializing UIManager.");
        }

        registerForScreenRotation();
        initialized = true;
    }

    private Context getContext() {
        return context;
    }

    /**
     * Logs the scanned data for SCAN_STATUS_TRIGGERED events; other states only fall through to
     * the mode lookup below.
     */
    public void refresh(ScannerState state) {
        switch (state.getState()) {

            case SCAN_STATUS_TRIGGERED:
                try {
                    Log.d(TAG, String.format("received data: %s", state.getData()));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        try {
            if (SwipeAssistService.getInstance() != null && SwipeAssistService.getInstance().getSettings() != null)
                if (Settings.MODE.BUTTON.equals(SwipeAssistService.getInstance().getSettings().userState.mode))
                    ;
        } catch (Exception e) {
            Log.e(TAG,e.getLocalizedMessage(),e);
        }
    }

    /**
     * Shows or hides the floating button depending on whether it fits into the visible screen area,
     * and updates the EKB scan view state.
     */
    public void refresh(Rect screenVisibleArea) {
        try {
            if (SwipeAssistService.getInstance() != null && SwipeAssistService.getInstance().getSettings() != null) {
                Settings settings = SwipeAssistService.getInstance().getSettings();

                // Current on-screen bounds of the floating button, compared against the visible
                // area below.
                final Rect buttonArea = partialView.getBoundingRect();

                switch (settings.userState.mode) {
                    case FULLSCREEN:
                        // In FULLSCREEN each call flips the EKB scan view flag, so two calls in a
                        // row bring it back to where it started.
                        if (ekbScanViewEnabled) {
                            ekbScanViewEnabled = false;
                        } else {
                            ekbScanViewEnabled = true;
                        }
                        break;
                    case BUTTON_ONLY:
                    case BUTTON:
                        // The button fits only when it lies fully inside the visible area
                        // vertically; for example a visible area of 0..900 and a button spanning
                        // 950..1050 fails, so the button slides out.
                        if (screenVisibleArea.height() >= buttonArea.height() && screenVisibleArea.top <= buttonArea.top && screenVisibleArea.bottom >= buttonArea.bottom) {
                            if (partialView.getVisibility() != View.VISIBLE) {
                                partialView.slideIn();
                            }
                            ekbScanViewEnabled = false;
                        } else {
                            // The EKB scan view is turned on only when a visible button gets
                            // hidden here; a button that was already hidden leaves it off.
                            if (partialView.getVisibility() == View.VISIBLE) {
                                partialView.slideOut();
                                ekbScanViewEnabled = true;
                            } else {
                                ekbScanViewEnabled = false;
                            }

                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            Log.w(TAG,e.getMessage(),e);
        }

    }

    /**
     * refresh operation is called (parent), when settings have changed. Entry point for UI to be rebuilt.
     */
    public void refresh(Settings settings, boolean animate) {
        // Runs init on the first call or after cleanUp, then applies the settings; when settings
        // are disabled, the freshly built views are removed again at once.
        Log.d(TAG, String.format("refresh: orientation: %s"
                , orientationToString(context.getResources().getConfiguration().orientation)));

        if (!initialized){
            init(settings);
        }

        // cleanUp also clears initialized, so a later enabled refresh rebuilds everything.
        if (!settings.enabled) {
            cleanUp();
        } else {
            // Change theme colors
            partialView.setBackgroundColor(settings.themeColor);
            fullView.setBackgroundColor(settings.themeColor);

            // Moves the button to the docked edge before the vertical correction below.
            changeDock(settings.userState.dock);

            try {
                if (SwipeAssistService.getInstance() != null && SwipeAssistService.getInstance().getSettings() != null) {

                    // The y offset is the stored y minus the current y, so for a stored 400 and a
                    // current 250 the button moves by 150; the position reached afterwards is read
                    // back and persisted.
                    partialView.translateXY(SwipeAssistService.getInstance().getSettings(), wm, windowWidth, windowHeight, 0, settings.userState.y - getPartialViewY(), true, false);
                    settings.userState.y = getPartialViewY();
                    // save to persist y-position
                    SwipeAssistService.getInstance().setSettings(settings);
                }
            } catch (Exception e) {
                Log.e(TAG,e.getLocalizedMessage(),e);
                // On failure the mode and admin start-mode handling below are skipped for this
                // refresh.
                return;
            }


            // Make changes as to whether a full screen or partial screen view is shown
            switch (settings.userState.mode) {
                // Fullscreen hides the button, shows the full view and opens its drawer unless it
                // is already in FULLSCREEN mode.
                case FULLSCREEN:
                    hidePartial();
                    if (fullView.getMode() != Settings.MODE.FULLSCREEN) {
                        fullView.openDrawer(animate);
                    }
                    break;
                // Any mode other than FULLSCREEN is treated as BUTTON here, including BUTTON_ONLY.
                case BUTTON:
                default:
                    hideFull();
                    if (fullView.getMode() != Settings.MODE.BUTTON) {
                        fullView.closeDrawer();
                    }
                    break;
            }

            // Start mode BUTTON_ONLY always forces BUTTON mode, regardless of the current mode
            switch (settings.adminSettings.startMode) {
                // This runs after the user mode switch, so it overrides a FULLSCREEN user mode by
                // hiding the full view again.
                case BUTTON_ONLY:
                    hideFull();
                    if (fullView.getMode() != Settings.MODE.BUTTON) {
                        fullView.closeDrawer();
                    }
                    break;
                default:
                    break;
            }

            // The select overlay receives the same settings object.
            selectOverlayView.refresh(settings);

        }
    }


    private void changeDock(Settings.DOCK dock) {
        // Docking shifts by a whole window width: with windowWidth 1080, LEFT gives -1080 and
        // RIGHT gives 1080, with no vertical change.
        int x = dock == Settings.DOCK.LEFT ? 0 - windowWidth : windowWidth;
        try {
            if (SwipeAssistService.getInstance() != null && SwipeAssistService.getInstance().getSettings() != null) {
                partialView.translateXY(SwipeAssistService.getInstance().getSettings(), wm, windowWidth, windowHeight, x, 0, true, false);
            }
        } catch (Exception e) {
            Log.d(TAG, "UIManager::changeDock - Exception");
            Log.e(TAG,e.getLocalizedMessage(),e);
        }
    }



    private int getPartialViewY(){
        return partialView.getY();
    }

    /**
     * Sends a notification to the scanner that it should stop scanning.
     */
    private void stopScanning() {
        // Sends BUTTON_UP only when the status is SCANNING; setStatus calls this before it assigns
        // the new status, so the check sees the old one.
        if (eStatus.SCANNING.equals(getStatus())) {
            if (notifier != null) {
                // stop scanning
                notifier.sendNotification(Protocol.BUTTON_UP);
            }
        }
    }

    /**
     * Gets the height of the status bar.
     * Returns 0 if the resource cannot be found.
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the framework dimension by name; getIdentifier returns 0 when no such resource
        // exists, which leaves the result at 0.
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Hides the fullscreen view and slides the button in only if it is not already visible.
     */
    private void hideFull() {
        Log.d(TAG,"hideFull");
        fullView.setVisibility(View.INVISIBLE);
        if(partialView.getVisibility() != View.VISIBLE) {
            partialView.slideIn();
        }
    }

    /**
     * Besides hiding the button, this shows the fullscreen view and redraws it, so callers use it
     * to enter fullscreen.
     */
    private void hidePartial() {
        Log.d(TAG, "hidePartial");
        partialView.setVisibility(View.INVISIBLE);
        fullView.setVisibility(View.VISIBLE);
        fullView.invalidate();
    }

    /**
     * Passes the difference between the recorded start and the current position, so the button
     * moves back to where the drag began.
     */
    private void restorePartialPos() {

        try {
            if (SwipeAssistService.getInstance() != null && SwipeAssistService.getInstance().getSettings() != null) {
                partialView.translateXY(SwipeAssistService.getInstance().getSettings(), wm, windowWidth, windowHeight, originalPartialX - partialView.getX(), originalPartialY - partialView.getY(), true, true);
            }
        } catch (Exception e) {
            Log.e(TAG,e.getLocalizedMessage(),e);
        }
    }


    /**
     * Stops sensor updates and any running scan, then detaches each view; the parent checks avoid
     * removing views that were never attached.
     */
    public void cleanUp() {
        try {
            unregisterForScreenRotation();
            stopScanning();
            if (fullView.getParent() != null) {
                wm.removeView(fullView);
            }
            partialView.removeFromWindowManager(wm);
            if (selectOverlayView.getParent() != null) {
                wm.removeView(selectOverlayView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared even when a removal fails, so the next refresh runs init again.
        initialized = false;
    }


    /**
     * Drag lifecycle of the floating button: press starts the scan timer, scrolling moves it and
     * shows the targets, and release picks a target.
     */
    private OnUserInteractionListener partialViewUserAction = new OnUserInteractionListener() {

        private long lastBuzzTime = 0;

        @Override
        public void onDown() {
            performHapticFeedback(fullView);
            // Start position recorded before any movement so a drop outside the targets can undo
            // the drag.
            originalPartialX = partialView.getX();
            originalPartialY = partialView.getY();

            setStatus(eStatus.WAITING_TO_SCAN);


        }

        @Override
        public void onUp() {
            lastBuzzTime = 0;

            // On release the button bounds are tested against the left dock, the right dock and
            // then fullscreen; the first one that is allowed and intersects wins.
            Rect selectedArea = partialView.getBoundingRect();

            Rect dockLeftRect = selectOverlayView.getLeftDockRect();
            Rect dockRightRect = selectOverlayView.getRightDockRect();
            Rect fullscreenSelectorRect = selectOverlayView.getFullscreenSelectorRect();

            // Going IDLE first hides the select overlay and stops a running scan before the drop
            // is evaluated.
            setStatus(eStatus.IDLE);

            try {

                Settings settings = SwipeAssistService.getInstance().getSettings();
                if(settings != null) {

                    if (settings.adminSettings.isDockAllowed(Settings.DOCK.LEFT) && Rect.intersects(dockLeftRect, selectedArea)) {
                        // Pushes the button a full window width left, then persists the LEFT dock
                        // and the y position it now has.
                        partialView.translateXY(settings, wm, windowWidth, windowHeight, 0 - windowWidth, 0, true, false);
                        settings.userState.dock = Settings.DOCK.LEFT;
                        settings.userState.y = getPartialViewY();
                        SwipeAssistService.getInstance().setSettings(settings);
                    } else if (settings.adminSettings.isDockAllowed(Settings.DOCK.RIGHT) && Rect.intersects(dockRightRect, selectedArea)) {
                        partialView.translateXY(settings, wm, windowWidth, windowHeight, windowWidth, 0, true, false);
                        settings.userState.dock = Settings.DOCK.RIGHT;
                        settings.userState.y = getPartialViewY();
                        SwipeAssistService.getInstance().setSettings(settings);

                    } else if (settings.adminSettings.isFullscreenAllowed() && Rect.intersects(fullscreenSelectorRect, selectedArea)) {
                        // The button is put back to its start position before being hidden, so it
                        // reappears there when fullscreen is left.
                        restorePartialPos();
                        hidePartial();

                        fullView.openDrawer(true);
                    } else {// No option is selected, or the selected option cannot be used.
                        // A drop on no target, or on one the admin settings forbid, snaps the
                        // button back.
                        restorePartialPos();
                    }
                }
            } catch (Exception e) {
                Log.e(TAG,e.getLocalizedMessage(),e);
            }
        }

        @Override
        public void onScroll(float distanceX, float distanceY) {
            // Any movement counts as SELECTED, which shows the select overlay and cancels a
            // pending or running scan.
            setStatus(eStatus.SELECTED);

            try {
                if (SwipeAssistService.getInstance() != null && SwipeAssistService.getInstance().getSettings() != null) {
                    // Scroll distances are negated and truncated to whole pixels before being
                    // passed as the move offsets.
                    partialView.translateXY(SwipeAssistService.getInstance().getSettings(), wm, windowWidth, windowHeight, (int) -distanceX, (int) -distanceY, false, false);
                }
            } catch (Exception e) {
                Log.e(TAG,e.getLocalizedMessage(),e);
            }
        }

    };

    /**
     * Ignores null and repeats of the current status; otherwise runs the side effects for the new
     * status, stores it, and updates the button's look.
     */
    private void setStatus(eStatus newStatus) {

        if (newStatus != null && (status == null || !status.equals(newStatus))) {

            Log.d(TAG, String.format("setStatus(%s)", newStatus));

            switch (newStatus) {
                case IDLE:
                    stopScanning();
                    // Going IDLE hides the drop targets; the pending scan timer is not cancelled,
                    // but its runnable checks the status before acting.
                    selectOverlayView.setVisibility(View.INVISIBLE);
                    break;

                case SELECTED:
                    stopScanning();
                    if (selectOverlayView.getVisibility() != View.VISIBLE) {
                        selectOverlayView.setVisibility(View.VISIBLE);
                    }
                    break;

                case SCANNING:
                    // The scan starts by sending BUTTON_DOWN, so drop targets are hidden while
                    // scanning.
                    selectOverlayView.setVisibility(View.INVISIBLE);

                    Log.d(TAG, "START Scanning");

                    if (notifier != null) {
                        // start scanning
                        notifier.sendNotification(Protocol.BUTTON_DOWN);
                    }

                    break;
                case WAITING_TO_SCAN:
                    selectOverlayView.setVisibility(View.INVISIBLE);

                    try {
                        if (SwipeAssistService.getInstance() != null && SwipeAssistService.getInstance().getSettings() != null) {

                            int buzzDelay = SwipeAssistService.getInstance().getSettings().preScanDelay;
                            // Cancels any earlier pending start so only the latest press can start
                            // a scan.
                            handler.removeCallbacksAndMessages(null);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The delayed start re-checks the status: with a preScanDelay
                                    // of 300 ms, a release at 200 ms sets IDLE and the runnable
                                    // does nothing.
                                    if (eStatus.WAITING_TO_SCAN.equals(getStatus())) {
                                        setStatus(eStatus.SCANNING);
                                    }
                                }
                            }, buzzDelay);
                        }
                    } catch (Exception e) {
                        Log.e(TAG,e.getLocalizedMessage(),e);
                    }

                    break;
                default:
                    break;
            }


            // Assigned only after the side effects, which is why stopScanning above still sees the
            // previous status.
            status = newStatus;

            Log.d(TAG, "status: " + status);

            // The button's look is left alone while the fullscreen view is in FULLSCREEN mode;
            // otherwise any active status shows it as selected.
            if (fullView.getMode() != Settings.MODE.FULLSCREEN) {
                switch (newStatus) {
                    case SCANNING:
                    case SELECTED:
                    case WAITING_TO_SCAN:
                        partialView.setMode(PartialView.eMode.selected, wm);
                        break;
                    default:
                        partialView.setMode(PartialView.eMode.idle, wm);
                        break;
                }
            }
        }
    }

    private eStatus getStatus() {
        return status;
    }


    private void registerForScreenRotation() {
        if (!registeredForSensorManager) {
            // Registration is skipped when already registered, so repeated calls never add the
            // listener twice.
            registeredForSensorManager = sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    private void unregisterForScreenRotation() {
        if (registeredForSensorManager) {
            sensorManager.unregisterListener(sensorEventListener);
            registeredForSensorManager = false;
        }
    }


    /**
     * Sensor values are ignored; each event only triggers a comparison of the current
     * configuration orientation with the stored one.
     */
    private SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            if (orientation != context.getResources().getConfiguration().orientation) {
                // Kept before refreshWindowDescriptors overwrites the orientation field, so the
                // log can show the old and new values.
                int oldOrientation = orientation;
                refreshWindowDescriptors();
                Log.d(TAG, String.format("onOrientationChanged: orientation changed: %s -> %s, size: %dx%d"
                        , orientationToString(oldOrientation), orientationToString(orientation)
                        , windowWidth, windowHeight));
                if (onOrientationChangedListener != null) {
                    // The listener gets the new orientation after windowWidth and windowHeight are
                    // already updated.
                    onOrientationChangedListener.onOrientationChanged(orientation);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    };

    /**
     * Maps Configuration orientation constants to names for logging; any other value gives "-".
     */
    public static String orientationToString(int orientation) {
        String val;
        switch(orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                val = "LANDSCAPE";
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                val = "PORTRAIT";
                break;
            case Configuration.ORIENTATION_SQUARE:
                val = "SQUARE";
                break;
            case Configuration.ORIENTATION_UNDEFINED:
                val = "UNDEFINED";
                break;
            default:
                val = "-";
                break;
        }
        return val;
    }

    /**
     * Only one listener is kept; setting another replaces it, and null stops the callbacks.
     */
    public void setOnOrientationChangedListener(OnOrientationChangedListener onOrientationChangedListener) {
        this.onOrientationChangedListener = onOrientationChangedListener;
    }

    /**
     * Without a notifier, status changes still happen but no BUTTON_DOWN or BUTTON_UP is sent.
     */
    public void setNotifier(Notifier notifier) {
        this.notifier = notifier;
    }

    /**
     * Reports the flag kept by refresh(Rect).
     */
    public boolean inEKBMode() {
        return ekbScanViewEnabled;
    }
}
