package com.zoho.mickey.utils.archive;

import java.nio.file.Path;
import java.util.List;
import java.util.function.Function;

import lombok.NonNull;

/**
 * CA and EA are the parameter objects for compress and extract and must share the same A, so an
 * archiver accepts only parameters of its own type. In AbstractArchiver each call starts a
 * separate 7-Zip process and keeps nothing open between calls. The password and encryption checks
 * report through their boolean result, but a missing archive file makes them throw
 * IllegalArgumentException rather than return false. readEntry gives functionToRead a path to an
 * extracted copy that AbstractArchiver deletes once the call returns, so all reading must finish
 * inside the function.
 */
interface Archiver<CA extends CompressArchive<A>, EA extends ExtractArchive<A>, A> extends
                                                                                      Algorithm<A> {
    /**
     * Compresses the specified data into an archive file using the provided
     * parameters.
     *
     * @param compressArchive the parameters that specific how the compression
     *                        will be executed.
     * @throws Exception if an error occurs during the compression process.
     */
    void compress(@NonNull CA compressArchive) throws Exception;

    /**
     * Extracts the specified data from an archive file using the provided
     * parameters.
     *
     * @param extractArchive the parameters that specify how the extraction will
     *                       be executed.
     * @throws Exception if an error occurs during the extraction process.
     */
    void extract(@NonNull EA extractArchive) throws Exception;

    /**
     * Checks if the provided password is correct for an archive file.
     *
     * @param archiveFile the path of the archive file
     * @param password    the password to check
     * @return {@code true} if the password is correct, {@code false}
     * otherwise
     * @throws Exception if an error occurs during the check operation
     */
    boolean isPasswordCorrect(@NonNull Path archiveFile, @NonNull char[] password)
            throws Exception;

    /**
     * Checks if the provided password is correct for the given entries of an
     * archive file.
     *
     * @param archiveFile the path of the archive file
     * @param password    the password to check
     * @param entries     the entries to check
     * @return {@code true} if the password is correct, {@code false}
     * otherwise
     * @throws Exception if an error occurs during the check operation
     */
    boolean isPasswordCorrect(@NonNull Path archiveFile, @NonNull char[] password, @NonNull List<String> entries)
            throws Exception;

    /**
     * Check if entry exists in given archive with full path.
     *
     * @param archiveFile the path of the archive file
     * @param entryPath   entry to be checked
     * @return true if entry exists in given archive otherwise false
     * @throws Exception if an error occurs during the check operation
     */
    boolean isEntryExists(@NonNull Path archiveFile, @NonNull String entryPath)
            throws Exception;

    /**
     * A method which returns whether the Provided files are encrypted or not.
     */
    boolean isEncrypted(@NonNull Path archiveFile) throws Exception;

    /**
     * A method which returns whether the Provided files are encrypted or not.
     */
    boolean isEncrypted(@NonNull Path archiveFile, @NonNull List<String> entry)
            throws Exception;

    /**
     * A method which returns the list of archived entries inside the
     * archive
     *
     * @param archiveFile the path of the archive file
     * @return List of Entries
     */
    List<Entry> getArchiveEntries(@NonNull Path archiveFile)
            throws Exception;

    /**
     * Reads the entry specified from archive file from valid path.
     *
     * @param <R>            type of return which defines data returned from the
     *                       entry
     * @param archiveFile    the path of the archive file
     * @param entry          entry to look into the archive
     * @param functionToRead function applied to the path of the extracted entry
     * @return R data read from the entry
     * @throws Exception if an error occurs during the read operation
     */
    <R> R readEntry(@NonNull Path archiveFile, @NonNull String entry,
            @NonNull Function<Path, R> functionToRead) throws Exception;

    /**
     * Reads the entry specified from archive file from valid path.
     *
     * @param <R>            type of return which defines data returned from the
     *                       entry
     * @param archiveFile    the path of the archive file
     * @param entry          entry to look into the archive
     * @param password       the password of the archive
     * @param functionToRead function applied to the path of the extracted entry
     * @return R data read from the entry
     * @throws Exception if an error occurs during the read operation
     */
    <R> R readEntry(@NonNull Path archiveFile, @NonNull String entry,
            @NonNull char[] password, @NonNull Function<Path, R> functionToRead) throws Exception;
}
