/*
 * Turns scanned data into keystrokes by handing strings to the IME callback held by the
 * ScanningService context. input() takes the data string from the incoming Bundle. It can split
 * the string around characters above 127, with a pause before each such character, and passes
 * every piece to injectData(). injectData() can split again after each control character, with a
 * pause after each one. Every piece reaches inject(), which forwards it with the full
 * mKeystrokeParams bundle; loadParams(), run from the constructor, fills that bundle and the delay
 * and enable fields from the profile's stored rows.
 */
package com.symbol.datawedge.plugins;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.symbol.datawedge.DWPlugin;
import com.symbol.datawedge.IIMSCallback;
import com.symbol.datawedge.ScanningService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KeystrokePlugin extends DWPlugin {
    public static boolean DEBUG = false;
    private static final String TAG = KeystrokePlugin.class.getSimpleName();
    public static final String PLUGIN_ID = "plugin_output_keystroke";
    /**
     * Holds every stored row for this profile as a string, known or not, and is sent unchanged
     * with every injected piece; rows are added and never cleared, so a later loadParams only
     * overwrites matching keys.
     */
    public Bundle mKeystrokeParams = new Bundle();

    private dwPrefsDbAdapter dbHelper = null;
    private boolean mEscapeChars = true;
    /**
     * Milliseconds to sleep before each character above 127; 0 sends the data string without
     * splitting on such characters.
     */
    private int mExtendedAsciiDelay = 0;
    /**
     * Milliseconds to sleep after each control character; 0 or less sends each piece in a single
     * inject call.
     */
    private int mControlCharDelay = 0;
    private Pattern regExPatternCntrlChars;

    public KeystrokePlugin(Integer pid, Context context) {
        super(pid, PLUGIN_ID, context);
        // Compiled before loadParams so the pattern exists before any input; \p{Cntrl} matches the
        // ASCII control characters 0x00-0x1F and 0x7F.
        regExPatternCntrlChars = Pattern.compile("\\p{Cntrl}");
        loadParams();
    }

    private void inject(String data) {
        // Serialises injections with any other holder of this lock, so the callback is read and
        // used as one step; mContext must be the ScanningService or the cast throws.
        synchronized (ScanningService.IIMSCallbackLock) {
            IIMSCallback cb = ((ScanningService) mContext).getIIMSCallback();
            if (null != cb) {
                try {
                    cb.inject(data, mKeystrokeParams);
                } catch (RemoteException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
            } else {
                Log.d(TAG, "IMS callback is not registered or invalid.");
            }
        }
    }

    private void injectData(String data) {
        if (mControlCharDelay > 0) {
            injectWithCtlCharDelay(data);
        } else {
            inject(data);
        }
    }

    /**
     * Cuts data just after each control character and injects each cut, sleeping after it. For
     * "AB\tCD" the loop sends "AB\t" and sleeps, and the tail "CD" is sent after the loop; for
     * "AB\n" the loop sends "AB\n" and sleeps, leaving no tail.
     */
    private void injectWithCtlCharDelay(String data) {
        try {
            Matcher m = regExPatternCntrlChars.matcher(data);
            int idxEnd;
            int startIdx = 0;
            while (m.find()) {
                idxEnd = m.end();

                if (DEBUG) {
                    Log.d(TAG, "Cntrl char delay Start @:" + startIdx + " End @:" + idxEnd);
                }

                String block = data.substring(startIdx, idxEnd);
                // Same as startIdx = idxEnd, so the next block begins right after the matched
                // control character.
                startIdx += idxEnd - startIdx;
                inject(block);

                try {
                    Thread.sleep(mControlCharDelay);
                } catch (Exception ex) {
                    // just log the exception and continue with the remaining data
                    ex.printStackTrace();
                }
            }

            if (startIdx < data.length()) {
                String block = data.substring(startIdx);
                inject(block);
            }
        } catch (Exception ex) {
            if (DEBUG) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void input(Bundle data) {
        int idx = 0;
        try {
            if (DEBUG) {
                Log.d(TAG, "scanner data received: " + data);
            }
            if (mPluginEnabled) {
                if (DEBUG) {
                    Log.d(TAG, "injecting " + data);
                }

                // With no extended-ASCII delay the whole string goes to injectData in one call; a
                // missing data string sends nothing.
                if (mExtendedAsciiDelay == 0) {
                    long delta = System.currentTimeMillis();
                    String dstr = data.getString("com.symbol.datawedge.data_string");
                    if (dstr != null) {
                        injectData(dstr);

                        if (DEBUG) {
                            Log.d(TAG, "Injecting " + dstr.length() + " characters took " + (System.currentTimeMillis() - delta) + "ms");
                        }
                    }
                } else {
                    // Splits around each character above 127. For "abéc" with a delay of 50: at
                    // idx 2 "ab" is sent, then after 50 ms "é" alone, startIdx becomes 3, and
                    // after the loop "c" is sent; every piece still goes through the
                    // control-character delay.
                    int startIdx = 0;
                    String dstr = data.getString("com.symbol.datawedge.data_string");
                    if (dstr != null) {
                        char[] chars = dstr.toCharArray();
                        for (char c : chars) {
                            if (c > 127) {
                                if (idx > startIdx) {
                                    long delta = System.currentTimeMillis();
                                    injectData(dstr.substring(startIdx, idx));
                                    if (DEBUG) {
                                        Log.d(TAG, "Injecting " + dstr.substring(startIdx, idx).length() + " characters took " + (System.currentTimeMillis() - delta) + "ms");
                                    }
                                }

                                // "handle" extended ascii char
                                startIdx = idx;
                                // If sleep throws, the single character is not sent here and
                                // startIdx stays at idx, so it goes out at the start of the next
                                // piece instead.
                                try {
                                    Thread.sleep(mExtendedAsciiDelay);
                                    long delta = System.currentTimeMillis();
                                    injectData(dstr.substring(startIdx, idx + 1));
                                    if (DEBUG) {
                                        Log.d(TAG, "Injecting " + dstr.substring(startIdx, idx + 1).length() + " characters took " + (System.currentTimeMillis() - delta) + "ms");
                                    }
                                    startIdx = idx + 1;
                                } catch (Exception eSleep) {
                                    // just log the exception and continue
                                    if (DEBUG) {
                                        eSleep.printStackTrace();
                                    }
                                }
                            }
                            ++idx;
                        }

                        if (idx > startIdx) { // There are remaining normal ASCII chars left to inject
                            long delta = System.currentTimeMillis();
                            injectData(dstr.substring(startIdx, idx));
                            if (DEBUG) {
                                Log.d(TAG, "Injecting " + dstr.substring(startIdx, idx).length() + " characters took " + (System.currentTimeMillis() - delta) + "ms");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure drops the rest of this scan's data without reporting it to the caller.
            if (DEBUG) {
                e.printStackTrace();
            }
            // just ignore data
        }
    }

    synchronized void loadParams() {
        // Enabled unless a stored ime_output_enabled row says otherwise.
        mPluginEnabled = true;
        Cursor c = null;
        try {
            dbHelper = new dwPrefsDbAdapter(PLUGIN_ID, mContext);
            dbHelper.open();
            c = dbHelper.getAllParams(mProfileID);
            while (c != null && !c.isAfterLast()) {
                if (DEBUG) {
                    Log.d(TAG, c.getString(0) + " " + c.getString(1));
                }
                mKeystrokeParams.putString(c.getString(0), c.getString(1));
                if (c.getString(0).equals("ime_output_enabled"))
                    mPluginEnabled = Boolean.parseBoolean(c.getString(1));
                else if (c.getString(0).equals("ime_output_escapechars"))
                    mEscapeChars = Boolean.parseBoolean(c.getString(1));
                else if (c.getString(0).equals("keystroke_delay_extended_ascii"))
                    mExtendedAsciiDelay = Integer.parseInt(c.getString(1));
                else if (c.getString(0).equals("keystroke_delay_control_chars"))
                    mControlCharDelay = Integer.parseInt(c.getString(1));
                c.moveToNext();
            }
        } catch (Exception e) {
            if (DEBUG) {
                Log.d(TAG, e.toString());
            }
        } finally {
            // Cursor and adapter are released on every path, including a parse failure.
            if(c != null)
                c.close();
            dbHelper.close();
            dbHelper = null;
        }
    }
}
