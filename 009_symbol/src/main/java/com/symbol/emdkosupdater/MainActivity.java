/*
 * Runs the OS update from a background worker thread. The worker builds an UpdateManager with this
 * activity as its status listener, validates the device and starts the update. Status reports
 * arrive in onStatus, which appends them to the status view and may show a toast. On failure,
 * disconnect or finish it releases the manager and closes the activity. The worker and onDestroy
 * share updateMgr and destroyed under the activity's monitor, so the manager is released whether
 * destruction comes before or after the worker stores it.
 */
package com.symbol.emdkosupdater;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.widget.TextView;
import android.widget.Toast;

import com.symbol.emdkosupdatelib.IStatusListener;
import com.symbol.emdkosupdatelib.UpdateManager;

public class MainActivity extends Activity implements IStatusListener {
    private TextView statusText;
    private String TAG = MainActivity.class.getSimpleName();
    UpdateManager updateMgr = null;
    /**
     * Alias for the outer activity, so the anonymous Runnable can pass it as listener and lock on
     * it.
     */
    MainActivity activity = this;
    private boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        statusText = (TextView) findViewById(R.id.textViewStatus);
        statusText.append("");
        try {

        	Thread worker = new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
                        // The manager is built outside the lock, then destroyed is checked inside
                        // it. If onDestroy already ran, it found updateMgr null, so the worker
                        // must release this manager itself.
                        UpdateManager mgr = new UpdateManager(getApplicationContext(), activity, activity);
                        synchronized (activity) {
                            if (destroyed) {
                                mgr.release();
                                return;
                            }
                            updateMgr = mgr;
                        }

                        //Validate the device parameters before proceeding further.
                        updateMgr.validateDevice();

			            //Start the EMDK OS Update
                        updateMgr.startDeviceUpdate();
                    }
                    catch(Exception e) {
                        // Covers failures from the constructor, validateDevice or
                        // startDeviceUpdate, all of which end the worker. displayMessage posts to
                        // the UI thread because this code runs on the worker.
                        displayMessage(e.getMessage());
                        Log.d(TAG, "Exception caught: " + e.getMessage());
                    }

					Thread.yield();
				}
			});

			worker.start();
        }
        catch(Exception e) {
            // This only catches errors from creating or starting the thread; errors inside run are
            // handled there.
            statusText.append(
                    "\n" +
                    e.getMessage());
            Log.d(TAG, "Exception caught: " + e.getMessage());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // updateMgr is set on the worker thread, so it is still null if the activity is destroyed
        // before that assignment; the worker then releases it itself.
        synchronized (this) {
            destroyed = true;
            if (updateMgr != null) {
                updateMgr.release();
            }
        }
    }


    /**
     * Every status text is shown. FAILURE or a disconnect releases the manager and closes the
     * activity 60 s later. DEVICE_UPDATE_NOT_REQUIRED blocks the calling thread for 5 s but leaves
     * the activity open. FINISHED releases and closes at once. Any other flag is only displayed.
     */
    @Override
    public void onStatus(IStatusListener.STATUSFLAG flag, String result) {
        displayMessage(result);
        //When the update is complete, exit

        switch (flag) {
            case FAILURE:
            case UPDATER_SERVICE_DISCONNECTED: {
                sendToast(result);
                // If this callback arrives from inside the UpdateManager constructor, before the
                // worker stores the manager, updateMgr is still null and the release is skipped
                // here.
                if(updateMgr!=null) {
                    updateMgr.release();
                }
                //Wait for 60 sec before exiting, without blocking the calling thread.
                statusText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 60000);
                break;
            }
            case DEVICE_UPDATE_NOT_REQUIRED: {
                sendToast(result);
                try {
                    Thread.sleep(5000);
                }
                catch(InterruptedException e) {
                    e.printStackTrace();
                }
                break;
            }
            case FINISHED: {
                if(updateMgr!=null) {
                    updateMgr.release();
                }
                finish();
                break;
            }

        }
    }

    /**
     * Posts the append to the UI thread so the worker can call it. Each message starts on a new
     * line.
     */
    void displayMessage(String extrainfo) {
        //Display in the activity status
        final String tempMessage = extrainfo;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                statusText.append("\n" + tempMessage);
            }
        });
    }

    /**
     * Shows a long toast through the application context, posted to the UI thread.
     */
    void sendToast(String message) {
        //Show the message as a toast.
        final String tempMessage = message;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int duration = Toast.LENGTH_LONG;
                Toast toast = Toast.makeText(getApplicationContext(), tempMessage, duration);
                toast.show();
            }
        });
    }

}
