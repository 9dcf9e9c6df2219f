package miroTo;

/**
 * Memory summary of the Java heap for the debug logs.
 */
public class getMemoryInfo {

	public static String getMemoryInfo() {
		Runtime rt = Runtime.getRuntime();
		long total = rt.totalMemory() / 1024;
		long free = rt.freeMemory() / 1024;
		long max = rt.maxMemory() / 1024;
		return "used:" + (total - free) + "KB free:" + free + "KB total:" + total + "KB max:" + max + "KB";
	}
}
