/*
 * Binds to a SwipeAssist service by explicit intent and exchanges Android Messenger messages with
 * it. connect picks the first installed package from the caller's preferred list, binds to it, and
 * records whether binding started. The ServiceConnection callbacks then set or clear the outgoing
 * Messenger and notify the listener. send turns a Dispatch into a Message carrying the caller's
 * reply Messenger; while a binding exists but no Messenger has arrived yet, it queues the message,
 * and the queue is flushed in order on connection. disconnect can send an end-of-session message,
 * then unbinds and drops the queue, and one lock object guards all of this shared state.
 */
package com.symbol.swipeassist;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.symbol.swipeassist.comm.proto.Dispatch;
import com.symbol.swipeassist.comm.proto.EndOfSession;
import com.symbol.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;

/**
 * A SwipeAssist client utility allowing any application to send messages to SwipeAssist service
 */
public class Client {

    private static final String TAG = "Client";
    private Context context;
    private ServiceConnection connection;
    private ArrayList<String> preferredPackages;
    private Messenger incomingHandler;
    private Messenger outgoingHandler;
    /**
     * True from a successful bindService call until disconnect; it does not mean the service
     * Messenger has arrived, which is why send also checks outgoingHandler.
     */
    private boolean connected;
    /**
     * Created on first need; holds messages sent after binding but before onServiceConnected,
     * replayed in FIFO order and cleared by disconnect.
     */
    private Queue<Dispatch> pendingRequests;
    /**
     * Guards every mutable field across binder callbacks and callers' threads; Java monitors are
     * reentrant, so code holding it may still call send or disconnect.
     */
    private final Object lock = new Object();
    private OnConnectionListener onConnectionListener;

    public interface OnConnectionListener {
        void onConnected(final String swipeAssistPackage);

        void onDisconnected();
    }

    public Client(Context context) {
        connection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                Log.d(TAG, String.format("connected to the service %s in %s", service, className));
                synchronized (lock) {
                    outgoingHandler = new Messenger(service);
                    Log.d(TAG, String.format("created outgoing handler: %s", outgoingHandler));
                    try {
                        // Listener failures are only logged so that the pending queue below is
                        // still flushed.
                        if (onConnectionListener != null) {
                            onConnectionListener.onConnected(className.getPackageName());
                        }
                    } catch (Exception e) {
                        Log.w(TAG, e.getMessage(), e);
                    }
                    if (pendingRequests != null) {
                        while (!pendingRequests.isEmpty()) {
                            // This runs under the lock, so a send from another thread waits until
                            // the queue is drained and therefore goes out after the queued
                            // messages.
                            send(pendingRequests.poll());
                        }
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                synchronized (lock) {
                    // The binding stays, so the service is connected back when it restarts and
                    // disconnect still releases it; messages are queued until then.
                    outgoingHandler = null;
                    Log.d(TAG, String.format("disconnected from the service %s", className));
                    try {
                        if (onConnectionListener != null) {
                            onConnectionListener.onDisconnected();
                        }
                    } catch (Exception e) {
                        Log.w(TAG, e.getMessage(), e);
                    }
                }
            }
        };
        this.context = context;
    }

    /**
     * Returns the first entry of the caller's preferred list that matches an installed
     * application's package name, or "" when there is no list or no match. Example: preferred [a,
     * b] with both installed gives a.
     */
    private String getServicePackage() {
        String pack = "";
        if (preferredPackages != null) {
            ArrayList<String> availablePackages = new ArrayList<>();
            PackageManager pm = context.getPackageManager();
            for (ApplicationInfo app : pm.getInstalledApplications(0)) {
                if (preferredPackages.contains(app.packageName)) {
                    availablePackages.add(app.packageName);
                }
            }
            // This second pass walks the preferred list, so its order decides rather than the
            // installed-app order; for example, preferred [b, a] with both installed gives b.
            for (String p : preferredPackages) {
                if (availablePackages.contains(p)) {
                    pack = p;
                    break;
                }
            }
        }
        Log.d(TAG, String.format("getServicePackage: %s", pack));
        return pack;
    }

    public boolean send(final Dispatch message) {
        boolean R = false;
        synchronized (lock) {
            try {
                Log.d(TAG, String.format("requested to send: %s", message));
                // Bound but no Messenger yet, so the message is queued instead of sent; for
                // example, connect returned true and send was called before onServiceConnected.
                if (connected && outgoingHandler == null) {
                    if (pendingRequests == null) {
                        pendingRequests = new LinkedList<>();
                    }
                    pendingRequests.add(message);
                    Log.d(TAG, String.format("added %s to pending list", message));
                } else {
                    // The Dispatch type becomes Message.what, and any payload is a Parcelable
                    // stored in the message Bundle under the Dispatch's own key.
                    Message msg = Message.obtain(null, message.getType());
                    if (message.getRequest() != null) {
                        msg.arg1 = message.getRequest().getType();// put requesting message type into arg1 so the server can reply it back
                    }
                    if (message.getData() != null) {
                        Bundle b = msg.getData();
                        b.putParcelable(message.getDataKey(), message.getData());
                    }
                    // Gives the service the caller's Messenger to reply to, as passed to connect.
                    msg.replyTo = incomingHandler;
                    outgoingHandler.send(msg);
                    Log.d(TAG, String.format("sent: %s", message));
                    R = true;
                }
            } catch (Exception e) {
                Log.w(TAG, String.format("send(%s): %s", message, e.getMessage()), e);
                // Passing false keeps a failed send from triggering another end-of-session send;
                // the binding is still released and queued messages dropped.
                disconnect(false);
            }
        }
        return R;
    }

    public boolean connect(final Messenger handler, final String[] servicePackages, final OnConnectionListener listener) {
        boolean R = true;
        synchronized (lock) {
            onConnectionListener = listener;
            this.incomingHandler = handler;
            // Already bound: only the handler and listener are replaced and the listener is told
            // at once, while servicePackages is ignored and no new bind happens.
            if (connected) {
                if (onConnectionListener != null) {
                    onConnectionListener.onConnected(getServicePackage());
                }
            } else {
                // A null array keeps any earlier preferred list.
                if (servicePackages != null) {
                    preferredPackages = new ArrayList<>(Arrays.asList(servicePackages));
                }

                Log.d(TAG, "connecting...");

                Intent intent = new Intent();
                ComponentName svc = new ComponentName(getServicePackage(), "com.symbol.swipeassist.SwipeAssistService");
                intent.setComponent(svc);// use explicit intent rather than implicit one
                Log.d(TAG, String.format("Service location: %s", intent.getComponent()));
                // BIND_AUTO_CREATE lets the system start the service if needed; the bind result
                // becomes both the connected flag and the return value.
                connected = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                Log.d(TAG, "connected: " + connected);
                R = connected;
            }
        }
        return R;
    }

    public void disconnect() {
        disconnect(true);
    }

    private void disconnect(final boolean sendEOS) {
        synchronized (lock) {
            if (connected) {
                // The end-of-session message goes through send, so if no Messenger has arrived yet
                // it is queued and then discarded by the clear below.
                if (incomingHandler != null && sendEOS) {
                    send(new EndOfSession(incomingHandler));
                }
                context.unbindService(connection);
                connected = false;
                if (pendingRequests != null) {
                    pendingRequests.clear();
                }
                Log.d(TAG, "disconnected");
            }
        }
    }

    /**
     * Reports the binding state only, not whether the service Messenger is available.
     */
    public boolean isConnected() {
        synchronized (lock) {
            return connected;
        }
    }


}
