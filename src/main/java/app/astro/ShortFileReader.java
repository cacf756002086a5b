package app.astro;

import java.io.File;
import java.io.RandomAccessFile;

public class ShortFileReader {

	
	
	/**
	 * Reads two big-endian shorts starting at short index pointerPosition (byte offset ×2).
	 * Returns null on any error, including end of file.
	 */
	public static short[] readShortPair(String fileName, int pointerPosition) {
		
		File file = new File(fileName);
		try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
			
			in.seek(pointerPosition * 2);  
	    
			short first = in.readShort();
			short second = in.readShort();
		    
			return new short[]{first,second};
		} catch (Exception e) {

			SilentLog.logError(e);
		}
		
		return null;
	}


	/**
	 * Reads eight shorts (16 bytes) from byte offset pointerPosition × 8, so 3 gives byte offset
	 * 24: with four shorts a day, that is day pointerPosition and the day after it.
	 */
	public static short[] readShortOctet(String fileName, int pointerPosition) {
		File file = new File(fileName);
		try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
			
			in.seek(pointerPosition * 2 * 4);  
	    
			short v0 = in.readShort();
			short v1 = in.readShort();
			short v2 = in.readShort();
			short v3 = in.readShort();
			short v4 = in.readShort();
			short v5 = in.readShort();
			short v6 = in.readShort();
			short v7 = in.readShort();
			
			return new short[]{v0,v1,v2,v3,v4,v5,v6,v7};
		} catch (Exception e) {

			SilentLog.logError(e);
		}
		return null;
	}

}
