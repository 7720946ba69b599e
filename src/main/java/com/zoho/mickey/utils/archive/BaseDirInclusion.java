package com.zoho.mickey.utils.archive;

/**
 * Chooses what a compress run takes from the base directory. Giving include entries forces
 * SELECTIVE.
 */
public enum BaseDirInclusion {
	
	/**
	 * BaseDirectory with contents.(Default)
	 */
	ENTIRE,
	
	/**
	 * Only files in base directory.
	 */
	ONLY_FILES,
	
	/**
	 * Explicitly given entries - {@link SevenZipCompress.Builder#entriesToInclude(List)} and {@link SevenZipCompress.Builder#entriesToIncludeRecursively(List)}
	 * For base directory do not add slash(/) at end(a) and use b/c for sub folder.  
	 */
	SELECTIVE

}
