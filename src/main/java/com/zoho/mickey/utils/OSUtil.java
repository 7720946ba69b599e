package com.zoho.mickey.utils;

import java.util.Locale;

/**
 * {@code OSUtil} class contains various methods for determining the
 * current Operating System. <br/>
 * <I>This is a utility class and cannot be instantiated</I>
 * 
 *
 */
public final class OSUtil {

	public enum SimpleOS {
		Windows, Linux, Mac, Unknown
	}
	
	private static final SimpleOS CURRENT_OS;
	
	static {
		// The OS is resolved once, when the class loads. Later changes to the os.name system
		// property have no effect on any method here.
		String osString = System.getProperty("os.name").trim().toLowerCase(Locale.ENGLISH);
		CURRENT_OS = simpleOS(osString);
	}
	
	private static SimpleOS simpleOS(String osString) {
		if(osString == null) {
			return SimpleOS.Unknown;
		}
		osString = osString.toLowerCase(Locale.ENGLISH);
		
		// The order matters. A "mac" prefix is checked first, and "windows" can appear anywhere in
		// the name, so "windows 10" maps to Windows.
		if(osString.startsWith("mac")) {
			return SimpleOS.Mac;
		}
		if(osString.contains("windows")) {
			return SimpleOS.Windows;
		}
		// Solaris and SunOS are reported as Linux, so isLinux() and isUnix() also return true on
		// those systems.
		if(osString.contains("solaris") || osString.contains("linux") || osString.contains("sunos")) {
			return SimpleOS.Linux;
		}
		return SimpleOS.Unknown;
	}
	
	public static SimpleOS currentOS() {
		return CURRENT_OS;
	}
	
	/** 
	 * Check if current OS is Windows. 
	 * @return {@code true} if the OS is Windows, {@code false} otherwise
	 */
	public static boolean isWindows() {
		return CURRENT_OS == SimpleOS.Windows;
	}

	/** 
	 * Check if current OS is Linux. 
	 * @return {@code true} if the OS is Linux, {@code false} otherwise
	 */
	public static boolean isLinux() {
		return CURRENT_OS == SimpleOS.Linux;
	}

	/** 
	 * Check if current OS is a Mac.
	 * @return {@code true} if the OS is a Mac, {@code false} otherwise
	 */
	public static boolean isMac() {
		return CURRENT_OS == SimpleOS.Mac;
	}

	/** 
	 * Check if current OS is a Unix compatible.
	 * @return {@code true} if the OS is a Unix compatible, {@code false} otherwise
	 */
	public static boolean isUnix() {
		// For an Unknown OS this returns false, and so do all the other checks.
		return isLinux() || isMac();
	}

	/** Should not be instantiated */
	private OSUtil() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}
	
}
