package com.zoho.mickey.utils.archive;

import java.nio.file.Path;
import java.util.List;

/**
 * Fields shared by extract requests. A null password means no decryption.
 */
interface ExtractArchive<A> extends Algorithm<A> {

	Path archiveFile();

	Path destination();

	/**
	 * If password is null or empty, no decryption is performed.
	 */
	char[] password();

	List<String> entriesToInclude();

}
