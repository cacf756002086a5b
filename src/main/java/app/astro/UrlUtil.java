/*
 * Percent-encodes text as UTF-8 with URLEncoder, returning an empty string for null.
 */
package app.astro;

public class UrlUtil
{
	public static String urlEncode(String message)
	{
		if (message == null)
		{
			return "";
		}
		
		try
		{
			message = java.net.URLEncoder.encode(message, "utf-8");
		}
		catch (java.io.UnsupportedEncodingException ex)
		{
			SilentLog.logErrorMessage(ex, message);
		}
		
		return message;
	}
}
