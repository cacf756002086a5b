/*
 * Keeps logging call sites in place while doing nothing; callers still build and pass each message
 * before the empty call.
 */
package app.astro;

/**
 * Every method is empty, so anything logged through here is discarded.
 */
public class SilentLog {

	public static void logInfo(String message) {
	}

	public static void logPair(String message, String detail) {
	} 
	
	public static void logWarning(String message) {
	}

	public static void logError(Exception e) {
	}

	public static void logErrorContext(Exception e, String context, String msg) {
	}

	public static void logErrorMessage(Exception e, String msg) {
	}

}
