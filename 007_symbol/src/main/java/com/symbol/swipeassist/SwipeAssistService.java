/*
 * A bound Android service that holds the swipe-assist settings and relays protocol messages
 * between bound clients and the on-screen UI run by UIManager. Clients talk to it through the
 * Messenger returned by onBind. MessageHandler parses each message with Protocol.parse, stores the
 * sender's replyTo Messenger in a static client set, and then either answers the sender or updates
 * UIManager. The public setSettings call, orientation changes and button events go out to every
 * stored client through sendToAll. onCreate must run first: it publishes the static instance,
 * builds the portrait and landscape defaults, and hooks up UIManager, and onDestroy undoes each of
 * these.
 */
package com.symbol.swipeassist;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Surface;
import android.view.WindowManager;

import com.symbol.swipeassist.comm.Notifier;
import com.symbol.swipeassist.comm.ScannerState;
import com.symbol.swipeassist.comm.proto.ButtonDown;
import com.symbol.swipeassist.comm.proto.ButtonUp;
import com.symbol.swipeassist.comm.proto.CurrentSettings;
import com.symbol.swipeassist.comm.proto.Dispatch;
import com.symbol.swipeassist.comm.proto.GetVersionResponse;
import com.symbol.swipeassist.comm.proto.Protocol;
import com.symbol.swipeassist.comm.proto.SetSettingsAck;
import com.symbol.swipeassist.comm.proto.SetSettingsError;
import com.symbol.swipeassist.config.Settings;
import com.symbol.swipeassist.config.Version;
import com.symbol.swipeassist.ui.UIManager;
import com.symbol.util.Log;

import java.util.HashSet;

public class SwipeAssistService extends Service implements Notifier {

    private static final String TAG = "SwipeAssistService";
    /**
     * Set in onCreate and cleared in onDestroy, always under lock, so getInstance returns null
     * whenever no service is alive.
     */
    private static SwipeAssistService instance = null;
    private static final Object lock = new Object();

    /**
     * onBind hands out this Messenger's binder, so every client request arrives in
     * MessageHandler.handleMessage.
     */
    private final Messenger messenger = new Messenger(new MessageHandler());
    /**
     * Holds the reply Messengers of clients that sent a parseable request; as a set, a client that
     * sends many requests is stored once. Changes are made while holding the
     * SwipeAssistService.class monitor.
     */
    private static HashSet<Messenger> clients = new HashSet<Messenger>();

    /**
     * currentSettings is the live configuration; verticalSettings and horizontalSettings supply
     * only the userState.y that changeOrientation copies in after a rotation.
     */
    private Settings currentSettings;
    private Settings verticalSettings;
    private Settings horizontalSettings;

    public static SwipeAssistService getInstance() {
        synchronized (lock) {
            return instance;
        }
    }

    /**
     * Returns a new Settings built from currentSettings rather than the field itself, which every
     * outgoing message and UI refresh in this class uses.
     */
    public Settings getSettings() {
        return new Settings(currentSettings);
    }

    public com.symbol.swipeassist.config.Error setSettings(Settings newSettings) {
        // Admin policy is not enforced on this path, unlike the SET_SETTINGS message. A 705 error
        // means the settings were still stored, but they are then not broadcast.
        com.symbol.swipeassist.config.Error error = applyNewSettings(newSettings, false);
        if (error == null) {
            // send settings to all connected clients
            sendToAll(new CurrentSettings(getSettings()));
        }
        return error;
    }

    /**
     * Mutates the caller's object: a settings object without a theme color gets the default
     * resource color before checking. The 704 check can then only fail if that resource is 0.
     */
    private com.symbol.swipeassist.config.Error applyNewSettings(Settings newSettings, boolean enforceAdminPolicy) {
        com.symbol.swipeassist.config.Error error;
        if (newSettings.themeColor == 0)
            newSettings.themeColor = getResources().getColor(R.color.swipeassist_default_theme_color);
        error = checkSettings(newSettings);
        if (error == null) {
            // Error 705 does not stop the update: the settings below are still stored, and the
            // non-null error is returned.
            if (UIManager.getInstance().inEKBMode()) {
                // the settings are still applied, but the caller is told the EKB scan button is active
                error = new com.symbol.swipeassist.config.Error(705,
                        "Error : EKB Scan button is active.");
            }
            currentSettings = new Settings(newSettings);
            // For example, with dockAllowed LEFT and a user dock of RIGHT, the dock becomes LEFT;
            // BOTH keeps the user's choice. The user mode always restarts at startMode, and
            // BUTTON_ONLY is stored as BUTTON.
            if (enforceAdminPolicy) {
                if (!Settings.DOCK.BOTH.equals(currentSettings.adminSettings.dockAllowed)) {
                    currentSettings.userState.dock = currentSettings.adminSettings.dockAllowed;
                }
                currentSettings.userState.mode = currentSettings.adminSettings.startMode;
                if (Settings.MODE.BUTTON_ONLY.equals(currentSettings.userState.mode)) {
                    currentSettings.userState.mode = Settings.MODE.BUTTON;
                }
            }
            Log.d(TAG, "applyNewSettings: current: " + currentSettings);
        }
        return error;
    }

    /**
     * The checks run in order and only the first failure is reported. yMin and yMax are fractions
     * from 0 to 1, so yMin 0.8 with yMax 0.5 passes both range checks and then fails with 701
     * "yMin is larger than yMax". Returns null when everything passes.
     */
    private static com.symbol.swipeassist.config.Error checkSettings(Settings settings) {
        com.symbol.swipeassist.config.Error error = null;
        if (settings.preScanDelay < 0) {
            error = new com.symbol.swipeassist.config.Error(703,
                    "Error: delay cannot be negative");
        } else if (settings.adminSettings.dockAllowed != Settings.DOCK.RIGHT && settings.adminSettings.dockAllowed != Settings.DOCK.LEFT
                && settings.adminSettings.dockAllowed != Settings.DOCK.BOTH) {
            error = new com.symbol.swipeassist.config.Error(700, "Error: dockAllowed is not left, right or both");
        } else if (0.0f > settings.adminSettings.yMin || 1.0f < settings.adminSettings.yMin) {
            error = new com.symbol.swipeassist.config.Error(701, "Error: yMin is not between 0 and 100%");
        } else if (0.0f > settings.adminSettings.yMax || 1.0f < settings.adminSettings.yMax) {
            error = new com.symbol.swipeassist.config.Error(701, "Error: yMax is not between 0 and 100%");
        } else if (settings.adminSettings.yMin > settings.adminSettings.yMax) {
            error = new com.symbol.swipeassist.config.Error(701, "Error: yMin is larger than yMax");
        } else if (settings.adminSettings.startMode != Settings.MODE.BUTTON && settings.adminSettings.startMode != Settings.MODE.FULLSCREEN
                && settings.adminSettings.startMode != Settings.MODE.BUTTON_ONLY) {
            error = new com.symbol.swipeassist.config.Error(702,
                    "Error: startMode is not button mode, full mode, or button only mode");
        } else if (settings.themeColor == 0) {
            error = new com.symbol.swipeassist.config.Error(704, "Invalid accent color");
        }
        return error;
    }

    // Notifier implementation
    @Override
    public void sendNotification(int type, Object... data) {
        // Only BUTTON_DOWN and BUTTON_UP produce a message, and the data arguments are ignored;
        // any other type is logged and dropped.
        Dispatch notif = null;
        switch (type) {
            case Protocol.BUTTON_DOWN:
                notif = new ButtonDown();
                break;
            case Protocol.BUTTON_UP:
                notif = new ButtonUp();
                break;
            default:
                Log.w(TAG, String.format("sendNotification(%d): Unsupported notification type.", type));
                break;
        }
        if (notif != null) {
            // send to all clients
            sendToAll(notif);
        }
    }

    private void sendToAll(Dispatch message) {
        // Copies the clients into a snapshot under the class monitor and sends outside it, because
        // a failed send calls removeClient, which removes from clients while this loop would still
        // be iterating.
        HashSet<Messenger> clientsTemp = new HashSet<Messenger>();
        // prepare temporary list
        synchronized (SwipeAssistService.class) {
            for (Messenger client : clients) {
                clientsTemp.add(client);
            }
            // Wakes any thread waiting on the class monitor, as every change to clients does.
            SwipeAssistService.class.notifyAll();
        }
        // send message to all clients
        for (Messenger client : clientsTemp) {
            send(message, client);
        }
        clientsTemp.clear();
    }

    private void send(Dispatch message, Messenger destination) {
        try {
            // what carries the message type, arg1 the type of the request being answered, and the
            // data bundle holds the payload parcelable under the message's own key.
            Message envelope = Message.obtain(null, message.getType());
            if (message.getRequest() != null) {
                envelope.arg1 = message.getRequest().getType();
            }
            if (message.getData() != null) {
                envelope.getData().putParcelable(message.getDataKey(), message.getData());
            }
            destination.send(envelope);
            Log.d(TAG, String.format("sent: %s", message));
        } catch (RemoteException e) {
            Log.w(TAG, String.format("send(%s): %s", message, e.getMessage()), e);
            removeClient(destination);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind");
        // Every bind gets the same Messenger, so all clients share one handler.
        return messenger.getBinder();
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "created");
        synchronized (lock) {
            instance = this;
        }

        // Runs before the orientation listener is set, so changeOrientation always has vertical
        // and horizontal defaults to read from.
        setDefaultSettings(getContext());
        UIManager uiManager = UIManager.getInstance();
        uiManager.setContext(this);
        uiManager.setNotifier(this);
        uiManager.setOnOrientationChangedListener(new UIManager.OnOrientationChangedListener() {
            @Override
            public void onOrientationChanged(int newOrientation) {
                changeOrientation(newOrientation);
                sendToAll(new CurrentSettings(getSettings()));
            }
        });
    }

    @Override
    public void onDestroy() {
        // Drops all stored clients before UIManager is cleaned up and the listener is removed, so
        // later rotations no longer reach this service.
        synchronized (SwipeAssistService.class) {
            clients.clear();
            SwipeAssistService.class.notify();
        }
        UIManager uiManager = UIManager.getInstance();
        uiManager.setOnOrientationChangedListener(null);
        uiManager.cleanUp();
        synchronized (lock) {
            // Cleared last, so getInstance still returns this service while it is being torn down.
            instance = null;
        }
        Log.d(TAG, "destroyed");
    }

    private void changeOrientation(int newOrientation) {
        Settings newSettings;
        Log.d(TAG, String.format("changeOrientation: %s", UIManager.orientationToString(newOrientation)));
        newSettings = new Settings(currentSettings);
        // Only userState.y follows the orientation; mode, dock and the other fields carry over
        // from currentSettings. Landscape uses the horizontal y, and any other value, including
        // portrait, uses the vertical y.
        switch (newOrientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                newSettings.userState.y = horizontalSettings.userState.y;
                break;
            default:
                newSettings.userState.y = verticalSettings.userState.y;
                break;
        }
        Log.d(TAG, "changeOrientation: OLD settings: " + currentSettings);
        Log.d(TAG, "changeOrientation: NEW settings: " + newSettings);
        // The UI is cleaned up before the new settings are stored and before refresh is called
        // with false.
        UIManager.getInstance().cleanUp();
        currentSettings = newSettings;
        UIManager.getInstance().refresh(currentSettings, false);
    }

    /**
     * Returns true only if the client was stored. When no clients remain, the UI is cleaned up.
     */
    private boolean removeClient(Messenger client) {
        boolean result;
        synchronized (SwipeAssistService.class) {
            result = clients.remove(client);
            SwipeAssistService.class.notify();
        }

        if (clients.size() == 0) {
            UIManager.getInstance().cleanUp();
        }

        return result;
    }

    /**
     * Runs for every message sent to the bound Messenger. Messages that Protocol.parse turns into
     * null are ignored, and their sender is not stored.
     */
    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message envelope) {
            if (envelope != null) {
                // parse request
                Dispatch request = Protocol.parse(envelope.what, envelope.peekData() != null ? envelope.getData() : null);
                if (request != null) {
                    // Any parsed request that has a replyTo registers its sender, whatever its
                    // type.
                    if (envelope.replyTo != null) {
                        // store client
                        synchronized (SwipeAssistService.class) {
                            clients.add(envelope.replyTo);
                            SwipeAssistService.class.notify();
                        }
                    }
                    Log.d(TAG, String.format("handleMessage(%s), connected clients: %d", request, clients.size()));

                    // handle request
                    switch (request.getType()) {
                        case Protocol.GET_VERSION: {
                            if (envelope.replyTo != null) {
                                // The version code is read from PackageManager and stays -1 if the
                                // lookup throws. It is paired with Protocol.VERSION in the reply.
                                int versionCode = -1;
                                try {
                                    PackageManager packageManager = getPackageManager();
                                    String packageName = getPackageName();
                                    int flags = 0;
                                    PackageInfo packageInfo = packageManager.getPackageInfo(packageName, flags);
                                    versionCode = packageInfo.versionCode;
                                } catch (Exception e) {
                                    Log.e(TAG, e.getMessage(), e);
                                }
                                Dispatch response = new GetVersionResponse(new Version(versionCode, Protocol.VERSION));
                                // Linking the reply to the request makes send put the request type
                                // into arg1, so the client can match the reply to its request.
                                response.setRequest(request);
                                send(response, envelope.replyTo);
                            }
                            break;
                        }
                        case Protocol.SET_SETTINGS: {
                            // Admin policy is enforced here. On error 705 the settings are stored,
                            // but the UI is not refreshed and only the error is returned to the
                            // sender.
                            com.symbol.swipeassist.config.Error error = applyNewSettings((Settings) request.getData(), true);
                            if (error != null) {
                                if (envelope.replyTo != null) {
                                    Dispatch response = new SetSettingsError(error);
                                    response.setRequest(request);
                                    send(response, envelope.replyTo);
                                }
                            } else {
                                // On success the UI is refreshed with true. The sender alone then
                                // gets an ack followed by a CurrentSettings message; other clients
                                // are not told.
                                UIManager.getInstance().refresh(getSettings(), true);
                                if (envelope.replyTo != null) {
                                    // send response
                                    Dispatch response = new SetSettingsAck(getSettings());
                                    response.setRequest(request);
                                    send(response, envelope.replyTo);
                                    // send current settings to the requesting client
                                    send(new CurrentSettings(getSettings()), envelope.replyTo);
                                }
                            }
                            break;
                        }
                        case Protocol.GET_SETTINGS:
                            if (envelope.replyTo != null) {
                                Dispatch response = new CurrentSettings(getSettings());
                                response.setRequest(request);
                                send(response, envelope.replyTo);
                            }
                            break;
                        // A button event sent by one client is passed on to every stored client,
                        // the sender included.
                        case Protocol.BUTTON_DOWN:
                        case Protocol.BUTTON_UP:
                            // send to all clients
                            sendToAll(request);
                            break;
                        case Protocol.SCANNER_STATE_CHANGED:
                            UIManager.getInstance().refresh((ScannerState) request.getData());
                            break;
                        // The new visible area is applied first. The settings are then reapplied
                        // to the UI unless EKB mode is active.
                        case Protocol.VISIBLE_AREA_CHANGED:
                            UIManager.getInstance().refresh((Rect) request.getData());
                            if (!UIManager.getInstance().inEKBMode()) {
                                UIManager.getInstance().refresh(getSettings(), true);
                            }
                            break;
                        case Protocol.END_OF_SESSION:
                        {
                            // The client to remove comes in the request data, not from replyTo.
                            Messenger client = (Messenger)request.getData();
                            if (removeClient(client)) {
                                Log.d(TAG, String.format("removed %s, connected clients: %d", request.getData(), clients.size()));
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the default settings from the screen size at startup. base is 72 dp converted to
     * pixels, and y centers an element of that height in the space below the status bar. For
     * example, on a 1080x1920 screen at density 3 (base 216) with a 72 px status bar, y =
     * (1920-72-216)/2 = 816 and yRotated = (1080-72-216)/2 = 396.
     */
    private void setDefaultSettings(Context context) {
        Settings.UserState userStateRotated;
        Settings.UserState userState;
        Settings.AdminSettings adminSettings;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int availableHeight = metrics.heightPixels - UIManager.getStatusBarHeight(context);
        int availableWidth = metrics.widthPixels;
        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int base = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72.0f, context.getResources().getDisplayMetrics());
        int y = (availableHeight - base) / 2;
        // Uses the width as the height of the other orientation, minus the status bar.
        int yRotated = (availableWidth - UIManager.getStatusBarHeight(context) - base) / 2;

        adminSettings = new Settings.AdminSettings(Settings.MODE.BUTTON, Settings.DOCK.BOTH, 0.0f, 1.0f);
        userState = new Settings.UserState(Settings.MODE.BUTTON, Settings.DOCK.RIGHT, y);
        userStateRotated = new Settings.UserState(Settings.MODE.BUTTON, Settings.DOCK.RIGHT, yRotated);

        // prepare default orientations
        if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
            verticalSettings = new Settings(true, context.getResources().getInteger(R.integer.swipeassist_pre_scan_delay), adminSettings, userState);
            horizontalSettings = new Settings(true, context.getResources().getInteger(R.integer.swipeassist_pre_scan_delay), adminSettings, userStateRotated);
            currentSettings = verticalSettings;
        } else {
            horizontalSettings = new Settings(true, context.getResources().getInteger(R.integer.swipeassist_pre_scan_delay), adminSettings, userState);
            verticalSettings = new Settings(true, context.getResources().getInteger(R.integer.swipeassist_pre_scan_delay), adminSettings, userStateRotated);
            currentSettings = horizontalSettings;
        }
        // The color is set on both objects after they are built. Since currentSettings is one of
        // them, it gets the color as well.
        verticalSettings.themeColor = horizontalSettings.themeColor =
                context.getResources().getColor(R.color.swipeassist_default_theme_color);

        Log.d(TAG, "setDefaultSettings: V: " + verticalSettings);
        Log.d(TAG, "setDefaultSettings: H: " + horizontalSettings);
        Log.d(TAG, "setDefaultSettings: current: " + currentSettings);
    }

    private Context getContext() {
        // Returns the service's base context, which setDefaultSettings uses for resources and the
        // window service.
        return super.getBaseContext();
    }
}
