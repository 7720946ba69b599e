/*
 * Zip variant of Algorithm, whose static factories return compress and extract builders or a
 * ZipArchiver built from a 7z path.
 */
package com.zoho.mickey.utils.archive;

import java.nio.file.Path;

import lombok.NonNull;

public interface Zip extends Algorithm<Zip> {

	public static ZipCompress.Builder compressBuilder() {
		return ZipCompress.builder();
	}

	static ZipExtract.Builder extractBuilder() {
		return ZipExtract.builder();
	}

	/**
	 * Both archiver factories call one constructor and differ only in the flag: false for a binary
	 * path, true for a base directory.
	 */
	public static ZipArchiver archiverBinary(@NonNull Path sevenZBinary) {
		return new ZipArchiver(sevenZBinary, false);
	}

	public static ZipArchiver archiverBaseDir(@NonNull Path sevenZBaseDir) {
		return new ZipArchiver(sevenZBaseDir, true);
	}

	@Override
	public default String algorithm() {
		// This format name makes the shared compress step add -tzip.
		return "zip";
	}

}
