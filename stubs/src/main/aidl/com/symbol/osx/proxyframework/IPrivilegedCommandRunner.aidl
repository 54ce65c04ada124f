// Stand-in: the device's privileged command runner proxy service (com.symbol.osx.proxyframework), written from its callers (006_symbol SimSlotSwitchIf, 009_symbol UpdateManager / ProxyCmdRunner); no piece of it is in the repo.
package com.symbol.osx.proxyframework;

interface IPrivilegedCommandRunner {
    // Starts the command and returns its process id, or -1.
    int execute(String command);
    // Fills output with what the process wrote; returns the byte count, or -1 on timeout.
    int readOutput(int processId, out byte[] output, int timeoutMs);
    // Waits for the process to end and returns its exit code, or -1 on timeout.
    int exit(int processId, int timeoutMs);
    // Waits for the process to end; returns its exit code, or -1 on timeout.
    int wait(int processId, int timeoutMs);
}
