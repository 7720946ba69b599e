package com.zoho.mickey.utils.archive;

import java.nio.file.Path;
import java.util.List;

/**
 * Fields shared by compress requests. A null password means no encryption.
 */
interface CompressArchive<A> extends Algorithm<A> {

	Path archiveFile();

	Path baseDirectory();

	BaseDirInclusion baseDirInclusion();

	List<String> entriesToInclude();

	/**
	 * If password is null or empty, no encryption is performed.
	 */
	char[] password();

}
