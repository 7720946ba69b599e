/*
 * Takes the 7-Zip base folder and the folder to pack from the command line, and writes everything
 * into a new temporary folder. One archiver object does the compress, list and extract steps, and
 * each step gets the same password array. The text demo at the end is separate from the archive
 * steps and needs none of their results.
 */
import com.zoho.mickey.utils.archive.Entry;
import com.zoho.mickey.utils.archive.SevenZip;
import com.zoho.mickey.utils.archive.SevenZipArchiver;
import com.zoho.mickey.utils.crypto.AES256EnDecrypt;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Packs a folder into a password-protected 7z archive, lists and extracts it, and round-trips a
 * text through AES256EnDecrypt. Arguments: the 7-Zip base folder and the folder to pack.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		// Both arguments must be present; otherwise ArrayIndexOutOfBoundsException ends the run
		// before any folder is made.
		Path baseDir = Paths.get(args[0]).toAbsolutePath();
		Path folder = Paths.get(args[1]);
		Path work = Files.createTempDirectory("example");
		Path archive = work.resolve("example.7z");
		// Extraction goes to a folder beside the archive, under the same temporary folder.
		Path extracted = work.resolve("extracted");
		char[] password = "example-password".toCharArray();

		SevenZipArchiver archiver = SevenZip.archiverBaseDir(baseDir);
		archiver.compress(SevenZip.compressBuilder().archiveFile(archive).baseDirectory(folder)
				.password(password).build());

		System.out.println("Entries of " + archive + ":");
		for (Entry entry : archiver.getArchiveEntries(archive, password)) {
			System.out.println("  " + entry.entryName() + (entry.isEncrypted() ? " (encrypted)" : ""));
		}

		archiver.extract(SevenZip.extractBuilder().archiveFile(archive).destination(extracted)
				.password(password).build());
		System.out.println("Extracted to " + extracted);

		// encrypt and decrypt both use this one instance, so the same key serves both directions.
		AES256EnDecrypt enDecrypt = new AES256EnDecrypt("example-key".toCharArray());
		String encrypted = enDecrypt.encrypt("Hello, world");
		System.out.println("Encrypted text: " + encrypted);
		System.out.println("Decrypted text: " + enDecrypt.decrypt(encrypted));
	}
}
