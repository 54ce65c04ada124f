// Stand-in: the device's privileged command runner IPrivilegedCommandRunner (a system program running shell commands as
// root), in both packages, that the OS updater (009) and CellularMgr's SIM switch (006) bind. It records each command
// under a process id and answers it as a process that ended at once with exit code 0 and no output: it runs nothing
// here, as the commands reboot, uninstall or flash on a device.
package stubs.host.proxy;

import java.util.ArrayList;
import java.util.List;

public class CommandRunner {
    /** The commands executed, in order; process id n is commands.get(n - 1). */
    public final List<String> commands = new ArrayList<>();

    synchronized int execute(String command) {
        commands.add(command);
        return commands.size();
    }

    private synchronized boolean known(int processId) {
        return processId >= 1 && processId <= commands.size();
    }

    int readOutput(int processId) {
        return known(processId) ? 0 : -1;
    }

    int exit(int processId) {
        return known(processId) ? 0 : -1;
    }

    public final com.symbol.osx.proxyframework.IPrivilegedCommandRunner.Stub osx =
            new com.symbol.osx.proxyframework.IPrivilegedCommandRunner.Stub() {
                @Override public int execute(String command) { return CommandRunner.this.execute(command); }
                @Override public int readOutput(int processId, byte[] output, int timeoutMs) { return CommandRunner.this.readOutput(processId); }
                @Override public int exit(int processId, int timeoutMs) { return CommandRunner.this.exit(processId); }
                @Override public int wait(int processId, int timeoutMs) { return CommandRunner.this.exit(processId); }
            };

    public final com.zalvidor.emdk.proxyframework.IPrivilegedCommandRunner.Stub zalvidor =
            new com.zalvidor.emdk.proxyframework.IPrivilegedCommandRunner.Stub() {
                @Override public int execute(String command) { return CommandRunner.this.execute(command); }
                @Override public int readOutput(int processId, byte[] output, int timeoutMs) { return CommandRunner.this.readOutput(processId); }
                @Override public int exit(int processId, int timeoutMs) { return CommandRunner.this.exit(processId); }
                @Override public int wait(int processId, int timeoutMs) { return CommandRunner.this.exit(processId); }
            };
}
