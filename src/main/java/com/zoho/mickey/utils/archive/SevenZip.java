/*
 * Entry point for 7z work: static factories create compress and extract builders and archivers,
 * and the default algorithm() tags every implementer as "7z".
 */
package com.zoho.mickey.utils.archive;

import java.nio.file.Path;

import lombok.NonNull;

public interface SevenZip extends Algorithm<SevenZip> {
	
	public static SevenZipCompress.Builder compressBuilder() {
		return SevenZipCompress.builder();
	}
	
	static SevenZipExtract.Builder extractBuilder() {
		return SevenZipExtract.builder();
	}
	
	public static SevenZipArchiver archiverBinary(@NonNull Path sevenZBinary) {
		return new SevenZipArchiver(sevenZBinary, false);
	}
	
	/**
	 * This differs from archiverBinary only in the flag handed to SevenZipArchiver: true here,
	 * where the path names a base directory, and false there, where it names the binary itself.
	 */
	public static SevenZipArchiver archiverBaseDir(@NonNull Path sevenZBaseDir) {
		return new SevenZipArchiver(sevenZBaseDir, true);
	}
	
	/**
	 * @param sevenZBaseDir should not be null.
	 * @return 7z binary Location
	 */
	static Path sevenZBinaryLocation(@NonNull Path sevenZBaseDir) {
		return AbstractArchiver.sevenZBinaryLocation(sevenZBaseDir);
	}
	
	@Override
	public default String algorithm() {		
		// SevenZipArchiver passes this string to the shared compress step as the archive type.
		return "7z";
	}

}
