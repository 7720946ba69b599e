/*
 * Builds and unpacks zip archives through the same 7z executable and parent class as
 * SevenZipArchiver. compress validates the request, lets the parent add the shared arguments with
 * header encryption disabled, then appends zip-specific switches before running the command.
 * extract forwards the filter lists and thread count to the parent. A wrong password is recognized
 * by a single message in the output, and extractArchive builds a request that unpacks one entry
 * into a temporary directory.
 */
package com.zoho.mickey.utils.archive;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.NonNull;

public class ZipArchiver extends AbstractArchiver<ZipCompress, ZipExtract, Zip> implements Zip {

	private static final String WRONG_PASSWORD = "ERROR: Wrong password :";

	protected ZipArchiver(Path sevenZBinary, boolean search) {
		super(sevenZBinary, search, charSequence -> {
			return charSequence.toString().contains(WRONG_PASSWORD);
		});

	}

	@Override
	public void compress(@NonNull ZipCompress compressArchive) throws Exception {

		checkForCompress(compressArchive);

		List<String> command = new ArrayList<>();
		command.add(String.valueOf(sevenZBinary));

		// Header encryption is always passed as false, since ZipCompress carries no such setting.
		compress(command, compressArchive.archiveFile(), compressArchive.baseDirectory(), algorithm(),
				compressArchive.entriesToInclude(), compressArchive.entriesToExclude(),
				compressArchive.entriesToIncludeRecursively(), compressArchive.entriesToExcludeRecursively(),
				compressArchive.baseDirInclusion(), compressArchive.password(), false);

		boolean isCopy = compressArchive.method().equals(ZipCompress.Method.Copy);

		// The Copy method forces -mx=0 whatever level was chosen. Any other method sends the level
		// number, for example -mx=5.
		command.add(isCopy ? "-mx=0" : "-mx=" + compressArchive.level().level());

		// The method switch is keyed by the level number, so level 5 with method M gives -m5=M.
		command.add("-m" + compressArchive.level().level() + "=" + compressArchive.method());
		
		// The encryption method is passed by its enum name.
		command.add("-mem=" + compressArchive.encryptionMethod());

		// A value of -1 omits the thread switch and leaves the thread count to 7z.
		if (compressArchive.noOfThreads() != -1) {
			command.add("-mmt=" + compressArchive.noOfThreads());
		}

		executeCompress(command, compressArchive);
	}

	@Override
	public void extract(@NonNull ZipExtract extractArchive) throws Exception {
		
		extract(extractArchive, extractArchive.entriesToExclude(), extractArchive.entriesToIncludeRecursively(),
				extractArchive.entriesToExcludeRecursively(), extractArchive.noOfThreads());
	}

	@Override
	protected ZipExtract extractArchive(Path archiveFile, String entry, char[] password, Path tempDir) {
		return ZipExtract.builder().archiveFile(archiveFile).destination(tempDir).entriesToInclude(Collections.singletonList(entry))
				.password(password).build();
	}
}
