/*
 * Switches and queries which SIM socket the modem uses by running the sim_slot_switch binary
 * through a privileged command runner service that is bound only for the length of each call.
 * setSimSocket and getSimSocket each bind, ask for the current socket with the query argument, and
 * then unbind. setSimSocket may also select another socket and restart the modem subsystem.
 * getSimCount only reads the device property. The slot indices that callers see are 1-based
 * positions in the semicolon-separated property, and the second colon field of each entry gives a
 * socket number from 1 to 4. Each command is written to one shell script in the app's files
 * directory and run from there, so every call overwrites the script left by the previous one.
 */
package com.symbol.mxmf.csp.cellularmgr;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.SystemProperties;
import android.util.Log;

import com.symbol.osx.proxyframework.IPrivilegedCommandRunner;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;

class SimSlotSwitchIf {

    /**
     * Socket argument passed when the code only wants the current socket back, as in getSimSocket
     * and the first call in setSimSocket.
     */
    private static final int SIM_SOCKET_QUERY_ARG = 5;
    private static final int SIM_SOCKET_MIN = 1;
    private static final int SIM_SOCKET_MAX = 4;
    private static final String SIM_SOCKET_SWITCH = "/system/bin/sim_slot_switch";

    private static final String SIM_SOCKET_PROP = "ro.config.device.simslots";

    private static final String LOG_TAG = "MxCellularMgrCSPService";
    private Context mContext = null;
    /**
     * The field is static, so every instance shares it. Only the connection callbacks set or clear
     * it, and waitForServiceToBeReady polls it.
     */
    private static IPrivilegedCommandRunner mPrivilegedCommandRunner = null;

    public SimSlotSwitchIf(Context appContext) {
        mContext = appContext;
    }

    private ServiceConnection mProxyRunnerConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder service) {
            mPrivilegedCommandRunner = IPrivilegedCommandRunner.Stub.asInterface(service);
        }

        public void onServiceDisconnected(ComponentName className) {
            mPrivilegedCommandRunner = null;
        }
    };

    /**
     * Binding is asynchronous, so a true result from bindService is followed by a wait of about
     * one second for onServiceConnected. On timeout the connection is unbound and false is
     * returned, and the callers then skip their commands.
     */
    private boolean bindServices() {
        boolean bResult = false;
        try {
            Intent intent = new Intent(IPrivilegedCommandRunner.class.getName());
            intent.setComponent(new ComponentName("com.symbol.osx.proxyframework",
                    "com.symbol.osx.proxyframework.PrivilegedCommandRunnerService"));
            bResult = mContext.bindService(intent, mProxyRunnerConnection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        if (bResult == true) {
            bResult = waitForServiceToBeReady();
            if (!bResult)
                mContext.unbindService(mProxyRunnerConnection);
        }

        return bResult;
    }

    /**
     * Unbinds only while the runner is connected. After onServiceDisconnected has cleared the
     * field, no unbind is made.
     */
    private void unbindServices() {
        if (mPrivilegedCommandRunner != null)
            mContext.unbindService(mProxyRunnerConnection);
    }

    public boolean waitForServiceToBeReady() {
        // Waiting for service to be bound.
        int nTimeout = 0;
        // Polls up to 100 times at 10 ms, about one second in all. An interrupted sleep does not
        // count toward the limit, so interrupts make the wait longer.
        while ((mPrivilegedCommandRunner == null) && (nTimeout < 100)) {
            try {
                Thread.sleep(10);
                nTimeout++;
            } catch (InterruptedException e) {
                // keep waiting
            }
        }

        if (mPrivilegedCommandRunner == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Example with the property "x:2;y:1" and index 2: the entry is "y:1", so the socket is 1. If
     * the current socket is already 1, 2 is returned with no switch. Otherwise socket 1 is
     * selected; if the binary then reports 1, the modem restarts and 2 is returned, and if it
     * reports another socket, 0 is returned.
     */
    public int setSimSocket(int index) {
        int id = 0;
        String value[];
        int numSocket;
        String simSlots = SystemProperties.get(SIM_SOCKET_PROP, "");
        value = simSlots.split(";");

        // index is 1-based into the property entries. An index or socket out of range, or an entry
        // without a socket, returns 0 without binding.
        if (index >= SIM_SOCKET_MIN && index <= value.length && value[index - 1].split(":").length > 1) {
            numSocket = Integer.parseInt(value[index - 1].split(":")[1]);
            // bindServices comes last in the condition, so an out-of-range socket never causes a
            // bind.
            if (numSocket >= SIM_SOCKET_MIN && numSocket <= SIM_SOCKET_MAX && bindServices()) {
                int currIndex = selectSimSocket(SIM_SOCKET_QUERY_ARG);
                if (numSocket != currIndex) {
                    currIndex = selectSimSocket(numSocket);
                    if (numSocket == currIndex)
                        subSystemRestart();
                    else
                        index = 0;
                }
                unbindServices();
                id = index;
            }
        }
        return id;
    }

    /**
     * Returns the 1-based position of the first property entry whose socket equals the current
     * one. It returns 0 when binding fails, when the query yields 0, or when no entry matches.
     */
    public int getSimSocket() {
        int id = 0;
        String value[];
        int currId = 0;
        if (bindServices()) {
            String simSlots = SystemProperties.get(SIM_SOCKET_PROP, "");
            value = simSlots.split(";");
            currId = selectSimSocket(SIM_SOCKET_QUERY_ARG);
            for (int i = 0; i < value.length; i++) {
                String[] parts = value[i].split(":");
                if (parts.length > 1 && Integer.parseInt(parts[1]) == currId) {
                    id = i + 1;
                    break;
                }
            }
            unbindServices();
        }
        return id;
    }

    /**
     * Counts entries only, without binding. An unset property splits into one empty entry, so the
     * count is 1 rather than 0.
     */
    public int getSimCount() {
        int id = 0;
        String value[];
        String simSlots = SystemProperties.get(SIM_SOCKET_PROP, "");
        value = simSlots.split(";");
        id = value.length;
        return id;
    }

    /**
     * Maps the last character of the sim_slot_switch output to a slot number
     *
     * @param str last character of the output
     * @return slot number, 0 if unknown
     */
    private static int getSlotByLastChar(String str) {
        int result = 0;

        // Only these four characters map to slots. Any other character gives 0, which callers
        // treat as no known socket.
        if (str.equals("A"))
            result = 1;
        else if (str.equals("B"))
            result = 2;
        else if (str.equals("2"))
            result = 3;
        else if (str.equals("3"))
            result = 4;
        return result;
    }

    /**
     * Runs sim_slot_switch with the given socket argument
     *
     * @param socket socket to select, or the query argument
     * @return the currently selected slot, 0 on failure
     */

    private int selectSimSocket(int socket) {
        int socketSelected = 0;
        String cmd = "SimSlotConfig.sh";
        String scriptPath = cmd;

        FileWriter script = null;
        byte[] stdOutput = new byte[4096];
        File f = null;

        try {
            // The script is deleted and recreated on each call. An IOException here is only
            // logged, and execution still goes ahead with whatever the file then holds.
            scriptPath = mContext.getFilesDir().getAbsolutePath() + "/" + cmd;
            f = new File(scriptPath);

            f.delete();
            f.createNewFile();
            script = new FileWriter(f);

            // For example, socket 2 produces the script line "/system/bin/sim_slot_switch 1 2".
            String str = SIM_SOCKET_SWITCH + " 1 " + socket + " \n";
            script.write(str);
            script.flush();
            script.close();

        } catch (IOException e) {
            Log.e(LOG_TAG, "simSlotConfig IOEception exception!", e);
        }

        try {
            if (mPrivilegedCommandRunner != null) {
                // Runs the script, reads at most 4096 bytes of its output and then waits for it to
                // exit. Both calls take the timeout argument 5000, and each reports -1 when it
                // times out.
                int processID = mPrivilegedCommandRunner.execute("/system/bin/sh " + scriptPath);
                int bytesread = mPrivilegedCommandRunner.readOutput(processID, stdOutput, 5000);
                int exit = mPrivilegedCommandRunner.exit(processID, 5000);

                if (-1 == exit) {
                    Log.e(LOG_TAG, "readOutput Timed Out");
                }

                // An exit timeout is only logged. The output is still parsed whenever readOutput
                // returned data.
                if (-1 == bytesread) {
                    Log.e(LOG_TAG, "readOutput Timed Out");
                } else {
                    String theOutput = new String(stdOutput, Charset.forName("utf-8"));

                    Log.i(LOG_TAG, "sim_slot_switch: " + theOutput.substring(0, bytesread - 1));
                    // Takes the character just before the last byte read. Example: for output
                    // ending "B\n" with bytesread 10, substring(8, 9) is "B", which gives slot 2.
                    // Output shorter than two bytes throws here; the catch logs it and 0 is
                    // returned.
                    socketSelected = getSlotByLastChar(theOutput.substring(bytesread - 2, bytesread - 1));

                }
            } else
                Log.e(LOG_TAG, "mPrivilegedCommandRunner is null!");

        } catch (Exception e) {
            Log.e(LOG_TAG, "simSlotConfig mPrivilegedCommandRunner exception!", e);
        }
        return socketSelected;
    }

    /**
     * Method for subsystem restart.
     */
    private void subSystemRestart() {
        // Uses the same script file as selectSimSocket. The script writes 1 to the restart_modem
        // parameter of subsystem_restart.
        String cmd = "SimSlotConfig.sh";
        String scriptPath = cmd;

        FileWriter script = null;
        File f = null;

        try {
            scriptPath = mContext.getFilesDir().getAbsolutePath() + "/" + cmd;
            f = new File(scriptPath);

            f.delete();
            f.createNewFile();
            script = new FileWriter(f);

            String str = "echo 1 > /sys/module/subsystem_restart/parameters/restart_modem\n";
            script.write(str);
            script.flush();
            script.close();

        } catch (IOException e) {
            Log.e(LOG_TAG, "simSlotConfig IOEception exception!", e);
        }

        try {
            if (mPrivilegedCommandRunner != null) {
                // Neither the output nor the exit status of this command is read.
                mPrivilegedCommandRunner.execute("/system/bin/sh " + scriptPath);
            } else
                Log.e(LOG_TAG, "mPrivilegedCommandRunner is null!");

        } catch (Exception e) {
            Log.e(LOG_TAG, "simSlotConfig mPrivilegedCommandRunner exception!", e);
        }
    }
}
