/*
 * Drives a 7z executable to build and unpack .7z archives. compress validates the request, lets
 * the parent class fill a command list with the shared arguments, appends 7z-specific switches and
 * hands the list to executeCompress. extract forwards the filter lists and thread count to the
 * parent. The predicate given to the parent reports a wrong password when the output contains
 * either known message. extractArchive builds a request that unpacks one named entry into a given
 * temporary directory.
 */
package com.zoho.mickey.utils.archive;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.NonNull;

/**
 * Archiver backed by a 7z binary.
 */
public class SevenZipArchiver extends AbstractArchiver<SevenZipCompress, SevenZipExtract, SevenZip> implements SevenZip {

	private static final String WRONG_PASSWORD_ON_OPEN = "Cannot open encrypted archive. Wrong password?";
	private static final String WRONG_PASSWORD_IN_DATA = "Data Error in encrypted file. Wrong password?";

	protected SevenZipArchiver(Path sevenZBinary, boolean search) {
		// Both messages are checked, so a bad password is recognized whether 7z fails while
		// opening the archive or while decoding encrypted data.
		super(sevenZBinary, search, charSequence -> {
			String content = charSequence.toString();
			return content.contains(WRONG_PASSWORD_ON_OPEN) || content.contains(WRONG_PASSWORD_IN_DATA);
		});

	}

	@Override
	public void compress(@NonNull SevenZipCompress compressArchive) throws Exception {

		checkForCompress(compressArchive);

		List<String> command = new ArrayList<>();
		// The executable path must be the first element of the command, so it is added before the
		// list is passed on.
		command.add(String.valueOf(sevenZBinary));

		compress(command, compressArchive.archiveFile(), compressArchive.baseDirectory(), algorithm(),
				compressArchive.entriesToInclude(), compressArchive.entriesToExclude(),
				compressArchive.entriesToIncludeRecursively(), compressArchive.entriesToExcludeRecursively(),
				compressArchive.baseDirInclusion(), compressArchive.password(), compressArchive.encryptHeader());

		// The first coder is set to the method's enum name, so the default gives -m0=LZMA2. The
		// level contributes its number, so Normal gives -mx=5.
		command.add("-m0=" + compressArchive.method());

		command.add("-mx=" + compressArchive.level().level());

		// A value of -1 leaves threads and memory to 7z, and the switch is then omitted. The
		// builder defaults give, for example, -mmt=4 on eight processors and -mmemuse=p50.
		if (compressArchive.noOfThreads() != -1) {
			command.add("-mmt=" + compressArchive.noOfThreads());
		}

		if (compressArchive.memoryPercentage() != -1) {
			command.add("-mmemuse=p" + compressArchive.memoryPercentage());
		}

		executeCompress(command, compressArchive);
	}

	@Override
	public void extract(@NonNull SevenZipExtract extractArchive) throws Exception {

		super.extract(extractArchive, extractArchive.entriesToExclude(), extractArchive.entriesToIncludeRecursively(),
				extractArchive.entriesToExcludeRecursively(), extractArchive.noOfThreads());
	}

	@Override
	protected SevenZipExtract extractArchive(Path archiveFile, String entry, char[] password, Path tempDir) {
		return SevenZipExtract.builder().archiveFile(archiveFile).destination(tempDir)
				.entriesToInclude(Collections.singletonList(entry)).password(password).build();
	}

	/**
	 * Checks whether an entry exists in the archive.
	 *
	 * @param archiveFile
	 * @param entryNameWithPackage Entry to find
	 * @param password Archive password
	 * @return true if entry exists
	 * @throws Exception 
	 */
	public boolean isEntryExists(@NonNull Path archiveFile, @NonNull String entryNameWithPackage,
			@NonNull char[] password) throws Exception {

		return internalIsEntryExists(archiveFile, entryNameWithPackage, password);
	}

	/**
	 * @param archiveFile
	 * @param password Archive password
	 * @return Entries of the archive
	 * @throws Exception 
	 */
	public List<Entry> getArchiveEntries(@NonNull Path archiveFile, @NonNull char[] password) throws Exception {
		
		return readEntries(archiveFile, password);
	}
}
