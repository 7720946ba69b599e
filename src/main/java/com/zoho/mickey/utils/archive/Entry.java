/*
 * Read-only view of one archive entry: its name and whether it is encrypted.
 */
package com.zoho.mickey.utils.archive;

public interface Entry {
	
	String entryName();
	
	boolean isEncrypted();

}
