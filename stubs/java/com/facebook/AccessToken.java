package com.facebook;

/**
 * Stand-in for the Facebook SDK's sign-in token: only the current one is kept.
 */
public class AccessToken {
    private static AccessToken currentAccessToken;

    public static void setCurrentAccessToken(AccessToken accessToken) {
        // Kept in memory only; the SDK also stores it on the device.
        currentAccessToken = accessToken;
    }
}
