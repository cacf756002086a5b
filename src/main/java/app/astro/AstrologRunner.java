/*
 * Runs astrolog commands through the native bridge and returns their text output, optionally
 * logging it and dropping any text before the first "Body".
 */
package app.astro;

import app.nativebridge.NativeBridge;

public class AstrologRunner {

    public static String execAstrolog(String command) {
        return NativeBridge.e(command, null, 1, 90);
    }

    public static String runCommandWithLog(String command, String file, String cfg) throws AstrologException {
        SilentLog.logInfo("astrolog command: " + command);
        String result = execAstrolog(command);
        if (StringUtil.isNotEmpty(result)) {
            try {
                // Output that starts exactly at "Body", or lacks it, is kept whole. A null or
                // empty result skips this block and is returned unchanged.
                int idx = result.indexOf("Body");
                if (idx > 0) {
                    result = StringUtil.substringFrom(result, idx);
                }
                SilentLog.logInfo("astrolog result: " + result);

            } catch (Exception e) {
                SilentLog.logErrorMessage(e, "can not run " + command);
                throw new AstrologException("Execute", e.getMessage());
            }
        }
        return result;
    }

    public static String runCommand(String command, String file, String cfg) throws AstrologException {
        return execAstrolog(command);
    }

}
