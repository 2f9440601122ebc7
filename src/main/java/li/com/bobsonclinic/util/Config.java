/*
 * Shared constants: broadcast action names built from one prefix, and a database version.
 */
package li.com.bobsonclinic.util;

public class Config {

	public static final String BROADCAST_NAME = "com.bobsonclinic.mobile.";
	
	public static final String BROADCAST_VIDEO = BROADCAST_NAME + "video.ablum";
	
	/**
	 * The prefix already ends with ".", giving "com.bobsonclinic.mobile..network.connected";
	 * receivers must match exactly.
	 */
	public static final String BROADCAST_CONNECTED = BROADCAST_NAME + ".network.connected";
	public static final String BROADCAST_DISCONNECTED = BROADCAST_NAME + ".network.disconnected";

	public static final Integer databaseVersion = 0;

}
