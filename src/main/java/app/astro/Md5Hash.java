/*
 * Hashes a string with MD5 and renders the 16-byte digest as 32 lowercase hex characters.
 */
package app.astro;

import java.security.MessageDigest;

public class Md5Hash {
	static private final String[] HEX_DIGITS = {"0", "1", "2", "3",  "4", "5", "6", "7", "8","9", "a", "b", "c", "d", "e", "f"};
        
	static private String toHex(final byte[] res){
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < res.length; i++) {
			buf.append(Md5Hash.byteToHex(res[i]));
		}
		return buf.toString();
	}
        
	/**
	 * Maps a signed byte to two hex digits; for example -1 becomes 255, giving "ff".
	 */
	static private String byteToHex(final byte b){
		int n = b;
		if (n < 0) n = 256 + n;
		int d1 = n / 16;
		int d2 = n % 16;
		return HEX_DIGITS[d1] + HEX_DIGITS[d2];
	}

	public static String md5(String task) {
                String md5Hash = null;
                try {
                    md5Hash = new String(task);
                    final MessageDigest md = MessageDigest.getInstance("MD5");
                    // getBytes uses the platform default charset.
                    final byte[] res = md.digest(md5Hash.getBytes());
                    md5Hash = toHex(res);
                } catch (Exception e) {
                    // After an exception, the method returns whatever md5Hash held at that point:
                    // null if copying task failed, or the copied input if a later step failed.
                    SilentLog.logErrorContext(e, "can not gen md5 for %s", task);
                }
                return (md5Hash);
	}
}
