/*
 * Drives an external 7-Zip command-line binary to compress, extract, test and list archives. Each
 * argument list is built by hand and run through Exec with its own stream handler. A password
 * reaches the process either as an inline -p switch or, where the OS checks send it that way, on
 * the process input, and hidePassword masks the switch before any command is logged. The test in
 * internalIsPasswordCorrect is the hub that isEncrypted, isPasswordCorrect, checkFile and extract
 * all rely on, while the listing runs parse output lines. Subclasses supply the parameter objects,
 * may rewrite commands through newCommand, and build the single-entry extraction used by
 * readEntry.
 */
package com.zoho.mickey.utils.archive;

import com.zoho.mickey.utils.OSUtil;
import com.zoho.mickey.utils.file.NIOHandler;
import com.zoho.mickey.utils.internal.process.ContentHandler;
import com.zoho.mickey.utils.internal.process.ContentHandlers;
import com.zoho.mickey.utils.internal.process.ErrorState;
import com.zoho.mickey.utils.internal.process.Exec;
import com.zoho.mickey.utils.internal.process.JavaProcessExecutor;
import com.zoho.mickey.utils.internal.process.ProcessResult;
import com.zoho.mickey.utils.internal.process.StreamHandler;
import com.zoho.mickey.utils.internal.process.StreamHandlers;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import lombok.NonNull;

/**
 * This class is used to unzip or zip archive Files using 7zip.
 */
@SuppressWarnings("resource")
abstract class AbstractArchiver<CA extends CompressArchive<A>, EA extends ExtractArchive<A>, A>
        implements Archiver<CA, EA, A> {
    /**
     * Shared by every process run here, both for the masked command line and for each line the
     * child prints.
     */
    private static final Logger LOGGER = Logger.getLogger(AbstractArchiver.class.getName());

    /**
     * holds the location of 7z binary files.
     */
    protected final Path sevenZBinary;

    /**
     * Passed as the fatal-error test for the password check and the entry lookup; any output line
     * it matches puts the run into the fatal error state, which those methods read as failure.
     */
    private final Predicate<? extends CharSequence> fatalPredicate;

    /**
     * When search is true, sevenZBinary is treated as a base folder and the platform-specific
     * executable under it is chosen; otherwise it must already point at the binary itself.
     */
    protected AbstractArchiver(Path sevenZBinary, boolean search,
            Predicate<? extends CharSequence> fatalPredicate) {
        this.fatalPredicate = fatalPredicate;
        this.sevenZBinary = search ? sevenZBinaryLocation(sevenZBinary)
                : sevenZBinary;
        // Windows needs no execute bit, so permission setup is skipped there.
        if (OSUtil.isWindows())
            return;
        // The owner gets read, write and execute, while group and others get read only
        // (rwxr--r--). This set replaces whatever bits the file had so the binary can be launched.
        Set<PosixFilePermission> perms = new HashSet<>();
        perms.add(PosixFilePermission.OWNER_READ);
        perms.add(PosixFilePermission.OWNER_WRITE);
        perms.add(PosixFilePermission.OWNER_EXECUTE);
        perms.add(PosixFilePermission.GROUP_READ);
        perms.add(PosixFilePermission.OTHERS_READ);
        try {
            Files.setPosixFilePermissions(this.sevenZBinary, perms);
        } catch (IOException e) {
            // An I/O failure while setting the bits, such as a missing binary, is rethrown
            // unchecked, so construction fails instead of a later run.
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Example: a base of /opt/7z on a 64-bit Linux JVM gives /opt/7z/linux/x86-64/7zzs, and on a
     * 32-bit Windows JVM it gives windows/x86/7za.exe. Any other OS falls to the single mac
     * binary, with no bitness split.
     */
    static Path sevenZBinaryLocation(Path sevenZBinary) {
        // The JVM data-model property must parse as an integer. Any value other than 64 selects
        // the x86 folder, and a missing or non-numeric property makes parseInt throw.
        boolean is64Bit = Integer
                .parseInt(System.getProperty("sun.arch.data.model")) == 64;
        switch (OSUtil.currentOS()) {
        case Windows:
            return sevenZBinary.resolve("windows")
                    .resolve(is64Bit ? "x86-64" : "x86").resolve("7za.exe");
        case Linux:
            return sevenZBinary.resolve("linux")
                    .resolve(is64Bit ? "x86-64" : "x86").resolve("7zzs");
        default:
            return sevenZBinary.resolve("mac").resolve("7zz");
        }
    }

    /**
     * Every argument starting with -p becomes -p****, including the bare -p used when no password
     * is given. Windows logs the bracketed, comma-separated list form, while other systems log a
     * space-joined line.
     */
    private static String hidePassword(List<String> commands) {
        if (OSUtil.isWindows())
            return commands.stream()
                    .map(s -> s.startsWith("-p") ? "-p****" : s)
                    .collect(Collectors.toList()).toString();
        return commands.stream()
                .map(s -> s.startsWith("-p") ? "-p****" : s)
                .collect(Collectors.joining(" "));
    }

    /**
     * Create directories for the specified file path if it doesn't exists.
     *
     * @param compressArchive the {@code SevenZipCompress} object representing
     *                        the parameters
     * @throws Exception if an error occurs during the check operation
     */
    protected void checkForCompress(CA compressArchive) throws Exception {
        // The parent folder is created first so that 7-Zip can write a new archive there.
        Path archiveFile = compressArchive.archiveFile();
        try {
            Files.createDirectories(archiveFile.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Only an existing archive is checked, since adding to it needs its password; a new
        // archive has nothing to verify.
        if (Files.exists(archiveFile)) {
            LOGGER.log(Level.INFO,
                    "Checking is header encryption enabled for archive {0}",
                    archiveFile);
            // A listing that fails is taken to mean the header is encrypted, so the given password
            // is tested before any data is added.
            boolean isHeaderEncrypted = !listEntries(archiveFile);
            if (isHeaderEncrypted) {
                LOGGER.log(Level.INFO, "Checking password for file {0}",
                        archiveFile);
                // An empty entry list makes the test cover the whole archive.
                checkFile(archiveFile, compressArchive.password(),
                        new ArrayList<>());
            }
        }
    }

    /**
     * Lists the entries will be listed only if header is not encrypted
     *
     * @param archiveFile    the path of the archive file
     * @return true if the entries could be listed (header is not encrypted)
     *         otherwise false
     * @throws Exception if an error occurs during the list operation
     */
    private boolean listEntries(Path archiveFile) throws Exception {
        List<String> command = new ArrayList<>();
        command.add(String.valueOf(sevenZBinary));
        command.add("l"); // list the entries inside the archive
        command.add(String.valueOf(archiveFile));
        // A bare -p supplies an empty password, and no input content is configured for this run,
        // so nothing is written to the process.
        command.add("-p"); // archive file may encrypted

        // Stderr is merged into stdout, so error lines reach the same content handler and fatal
        // predicate as normal output.
        ProcessResult<Void> result = Exec.<Void>builder(command)
                .redirectErrorStream(true)
                .logResult(LOGGER)
                .commandLogger(cmds -> LOGGER.log(Level.INFO,
                        "Going to execute process :: {0}",
                        hidePassword(cmds)))
                .streamHandler(() -> StreamHandlers.<Void>builder()
                        .contentHandler(ContentHandlers.logContentHandler(LOGGER))
                        .fatalError(charSequence -> charSequence.toString().contains("Date "))
                        .build())
                .executor(new JavaProcessExecutor<>() {
                    // Only the process output is read here; no stream is attached for the process
                    // input.
                    @Override
                    protected ProcessResult<Void> executeAndCheckContent(Process process, Exec<Void> exec)
                            throws InterruptedException {
                        // The handler supplier is called here for a fresh handler, whose error
                        // state records whether a "Date " line appeared.
                        StreamHandler<? extends Void> streamHandler = exec.streamHandler().get().get();
                        // start consuming input just after process is going to
                        // run
                        streamHandler.onInputStream(process::getInputStream);
                        int exitValue = process.waitFor();
                        boolean cleanup = processCleanup(process, streamHandler, exec);
                        // The cleanup flag and the handler's error state travel back in the
                        // result; no content value is produced.
                        return new ProcessResult<>(exitValue, streamHandler.errorState().errorState(), cleanup, null);
                    }
                })
                .build().execute();
        // Here the fatal state is the success signal. It is reached only when some output line
        // contains "Date ", so true means that text appeared in the listing and false means it
        // never did.
        return result.errorState() == ErrorState.STATE.ERROR_FATAL;
    }

    /**
     * Turns a failed password test into an IllegalArgumentException whose message tells a missing
     * password apart from a wrong one.
     */
    private void checkFile(Path archiveFile, char[] password, List<String> entriesToInclude) throws Exception {
        if (!internalIsPasswordCorrect(archiveFile, password, entriesToInclude)) {
            String message;
            if(password == null) {
                message = "Password not provided for encrypted archive file [" + archiveFile + "]";
            } else {
                message = "Provided password is not correct for the archive file [" + archiveFile + "]";
            }
            throw new IllegalArgumentException(message);
        }
    }

    protected void compress(List<String> command, Path archiveFile,
            Path baseDirectory, String algorithm, List<String> entriesToInclude,
            List<String> entriesToExclude,
            List<String> entriesToIncludeRecursively,
            List<String> entriesToExcludeRecursively,
            BaseDirInclusion baseDirInclusion, char[] archivePassword,
            boolean encryptHeader) {
        command.add("a");
        command.add(String.valueOf(archiveFile));
        // An algorithm name other than 7z or zip adds no -t switch. -mhe is added only for 7z.
        if (algorithm.equals("7z")) {
            command.add("-t7z");
            if (encryptHeader) {
                command.add("-mhe");
            }
        } else if (algorithm.equals("zip")) {
            command.add("-tzip");
        }
        switch (baseDirInclusion) {
        case SELECTIVE:
            entriesToInclude.forEach(file -> command.add("-i!" + file));
            entriesToIncludeRecursively
                    .forEach(file -> command.add("-ir!" + file));
            break;
        case ONLY_FILES:
            command.add(baseDirectory + File.separator + "*");
            break;
        default:
            command.add(String.valueOf(baseDirectory));
        }
        // Exclusions apply in every inclusion mode.
        entriesToExclude.forEach(file -> command.add("-x!" + file));
        entriesToExcludeRecursively
                .forEach(file -> command.add("-xr!" + file));
        // On Windows only a bare -p is added, and passwordContentForCompress feeds the password
        // itself through the process input. A null password adds no switch at all, unlike
        // extraction, which adds a bare -p.
        handlePasswordForCompress(command, archivePassword);
        command.add("-sae"); // use the exact archive name given
    }

    /**
     * An identity hook. Compress, extract, test and entry-lookup runs pass their commands through
     * it, so a subclass can rewrite or wrap the arguments; the two listing runs skip it.
     */
    protected List<String> newCommand(List<String> command) {
        return command;
    }

    /**
     * Runs with the base folder as the working directory, so relative include filters resolve
     * there. The password goes on the process input only when passwordContentForCompress returns
     * one.
     */
    protected void executeCompress(List<String> command, CA compressArchive)
            throws Exception {
        List<String> newCommand = newCommand(command);
        ProcessResult<Void> result = Exec.<Void>builder(newCommand)
                .logResult(LOGGER)
                .commandLogger(cmds -> LOGGER.log(Level.INFO,
                        "Going to execute process :: {0}",
                        hidePassword(cmds)))
                .directory(compressArchive.baseDirectory())
                .streamHandler(() -> StreamHandlers.<Void>builder()
                        .outputContent(passwordContentForCompress(compressArchive.password(),
                                compressArchive.archiveFile()))
                        .contentHandler(ContentHandlers.logContentHandler(LOGGER))
                        .build())
                .build().execute();
        // Any nonzero exit code aborts with an unchecked exception; the output has already been
        // logged for diagnosis.
        if (result.exitValue() != 0) {
            throw new RuntimeException("Exception while compressing archive");
        }
    }

    /**
     * Returns null, meaning nothing is written, on Unix or when there is no password. For an
     * existing archive the password is repeated on a second line, for example secret, a line
     * separator, then secret.
     */
    private String passwordContentForCompress(char[] archivePassword,
            Path archiveFile) {
        if (OSUtil.isUnix() || archivePassword == null)
            return null;

        String newPassword = String.valueOf(archivePassword);
        if (Files.exists(archiveFile)) {
            newPassword = newPassword + System.lineSeparator() + newPassword;
        }
        return newPassword;
    }

    private void handlePasswordForCompress(List<String> command,
            char[] password) {
        if (password != null) {
            // The Windows branch must stay in step with passwordContentForCompress, which supplies
            // the matching input text.
            command.add(OSUtil.isWindows() ? "-p" : "-p" + String.valueOf(password));
        }
    }

    /**
     * Adds the password switch to the command. Without a password an empty
     * -p is added; on Unix the password is passed inline, otherwise it is
     * written to the process input.
     */
    private void handlePasswordForExtract(List<String> command,
            char[] password) {
        if (password == null) {
            command.add("-p"); // password
        } else if (OSUtil.isUnix()) {
            command.add("-p" + String.valueOf(password)); // password of the
                                                          // archive file
        }
    }

    /**
     * This method extracts the specified archive Files using 7zip to
     * destination Path.
     */
    protected void extract(@NonNull EA extractArchive,
            List<String> entriesToExclude,
            List<String> entriesToIncludeRecursively,
            List<String> entriesToExcludeRecursively, int noOfThreads)
            throws Exception {
        // The password is tested before anything is written, so a wrong or missing password fails
        // with IllegalArgumentException before the destination is created. The include list
        // narrows the test to those entries.
        checkFile(extractArchive.archiveFile(), extractArchive.password(),
                extractArchive.entriesToInclude());
        // A password given for an archive that passes the empty-password test is rejected, so
        // callers must pass null for plain archives.
        if (extractArchive.password() != null
                && !isEncrypted(extractArchive.archiveFile())) {
            throw new IllegalArgumentException(
                    "UnEncrypted Archive. So Password not needed");
        }
        // The destination must exist before the run, since it serves both as the -o target and as
        // the working directory.
        Files.createDirectories(extractArchive.destination());
        List<String> command = new ArrayList<>();
        command.add(String.valueOf(sevenZBinary));
        command.add("x"); // extract with full path
        command.add(extractArchive.archiveFile().toString());
        command.add("-y"); // assume yes on queries
        command.add("-o" + extractArchive.destination());

        handlePasswordForExtract(command, extractArchive.password());
        // -1 leaves the thread count to 7-Zip; any other value, such as 4, adds -mmt=4.
        if (noOfThreads != -1) {
            command.add("-mmt=" + noOfThreads);
        }
        // Include entries come from the parameter object, while the other three lists are passed
        // in by the subclass.
        extractArchive.entriesToInclude()
                .forEach(file -> command.add("-i!" + file));
        entriesToExclude.forEach(file -> command.add("-x!" + file));
        entriesToIncludeRecursively
                .forEach(file -> command.add("-ir!" + file));
        entriesToExcludeRecursively
                .forEach(file -> command.add("-xr!" + file));

        List<String> newCommand = newCommand(command);
        ProcessResult<Void> result = Exec.<Void>builder(newCommand).logResult(LOGGER)
                .commandLogger(cmds -> LOGGER.log(Level.INFO,
                        "Going to execute process :: {0}",
                        hidePassword(cmds)))
                .directory(extractArchive.destination())
                .streamHandler(() -> StreamHandlers.<Void>builder()
                        .outputContent(passwordContentForExtract(extractArchive.password()))
                        .contentHandler(ContentHandlers.logContentHandler(LOGGER))
                        .build())
                .build().execute();
        // Exit code 2 becomes a checked IllegalAccessException about entries with differing
        // passwords. Any other nonzero code becomes an IllegalArgumentException carrying the code.
        if (result.exitValue() == 2) {
            throw new IllegalAccessException(
                    "Cannot extract since it contains different password entries");
        }
        if (result.exitValue() != 0 && result.exitValue() != 2) {
            throw new IllegalArgumentException("Execute process failed with exit value : " + result.exitValue());
        }
    }

    /**
     * The extraction counterpart of passwordContentForCompress: it writes the password once, with
     * no repeat.
     */
    private String passwordContentForExtract(char[] password) {
        return (OSUtil.isUnix() || password == null) ? null
                : String.valueOf(password);
    }

    /**
     * A method which returns whether the provided password is correct or not for
     * the archive File.
     */
    @Override
    public boolean isPasswordCorrect(@NonNull Path archiveFile,
            @NonNull char[] password) throws Exception {
        // A null entry list means the test covers the whole archive.
        return internalIsPasswordCorrect(archiveFile, password, null);
    }

    /**
     * A method which returns the entries of the archive File.
     */
    @Override
    public List<Entry> getArchiveEntries(@NonNull Path archiveFile)
            throws Exception {
        // Lists without a password, so readEntries adds a bare -p.
        return readEntries(archiveFile, null);
    }

    /**
     * Runs a technical listing (-slt) and builds Entry objects from its key = value lines. The
     * content handler fills the list while the process runs, and the list is returned once the run
     * has finished.
     */
    protected List<Entry> readEntries(Path archiveFile, char[] password)
            throws Exception {
        List<String> command = new ArrayList<>();
        command.add(String.valueOf(sevenZBinary));
        command.add("l");
        command.add(String.valueOf(archiveFile));
        command.add("-slt");
        if (password != null) {
            // The password here is always passed inline, even on Windows, because no input content
            // is set for this run.
            command.add("-p" + String.valueOf(password));
        } else {
            command.add("-p");
        }
        List<Entry> list = new ArrayList<>();
        // One builder is shared by all entries. Each name line overwrites the name, and each
        // Encrypted line builds a snapshot and adds it, so within a block the name must come
        // before the Encrypted line.
        var builder = EntryImpl.builder();
        Exec.<Void>builder(command)
                .logResult(LOGGER)
                .commandLogger(cmds -> LOGGER.log(Level.INFO,
                        "Going to execute process :: {0}",
                        hidePassword(cmds)))
                .streamHandler(() -> StreamHandlers.<Void>builder()
                        .contentHandler(ContentHandlers.logContentHandler(LOGGER)
                                .andThen(new ContentHandler<>() {
                                    @Override
                                    public void onInputContent(String content) {
                                        if(content.contains("Path = ")) {
                                            // The 7 skipped characters are the length of "Path =
                                            // ", so "Path = docs/a.txt" yields "docs/a.txt".
                                            builder.entryName(content.substring(7));
                                        } else if(content.contains("Encrypted = ")) {
                                            // A plus sign anywhere in the line marks the entry
                                            // encrypted, and anything else means unencrypted; for
                                            // example, "Encrypted = -" gives false.
                                            builder.isEncrypted(content.contains("+"));
                                            list.add(builder.build());
                                        }
                                    }

                                    @Override
                                    public void onErrorContent(String content) {

                                    }

                                    @Override
                                    public Void result() {
                                        return null;
                                    }
                                }, (unused, unused2) -> unused)) // unused means ignored result
                        .build()
                )
                .executor(new JavaProcessExecutor<>() {
                    @Override
                    protected ProcessResult<Void> executeAndCheckContent(Process process, Exec<Void> exec)
                            throws InterruptedException {
                        StreamHandler<? extends Void> streamHandler = exec.streamHandler().get().get();
                        // A stream for the process input is attached even though this run writes
                        // no password content.
                        streamHandler.onOutputStream(process::getOutputStream);
                        streamHandler.onInputStream(process::getInputStream);
                        int exitValue = process.waitFor();
                        boolean cleanup = processCleanup(process, streamHandler, exec);
                        return new ProcessResult<>(exitValue, streamHandler.errorState().errorState(), cleanup, null);
                    }
                })
                .build().execute();

        // Entries come back in the order the listing printed them.
        return list;
    }

    /**
     * A method which returns whether the provided password is correct or not for
     * the archive File.
     */
    @Override
    public boolean isPasswordCorrect(@NonNull Path archiveFile,
            @NonNull char[] password, @NonNull List<String> entry)
            throws Exception {
        return internalIsPasswordCorrect(archiveFile, password, entry);
    }

    /**
     * A method which returns whether the entire archive is all of the Files are
     * encrypted or not.
     */
    @Override
    public boolean isEncrypted(@NonNull Path archiveFile) throws Exception {
        // An archive counts as encrypted when the test with an empty password does not end in the
        // no-error state.
        return !internalIsPasswordCorrect(archiveFile, null, null);
    }

    @Override
    public boolean isEncrypted(@NonNull Path archiveFile,
            @NonNull List<String> entry) throws Exception {
        return !internalIsPasswordCorrect(archiveFile, null, entry);
    }

    /**
     * Runs the 7-Zip test command. Success depends only on the handler ending in the no-error
     * state, which fatalPredicate decides over the merged output; the exit code is not consulted.
     * A null password sends an empty -p, and a null or empty entry list tests the whole archive.
     */
    private boolean internalIsPasswordCorrect(Path archiveFile,
            char[] password, List<String> entries) throws Exception {
        // A missing file is rejected up front so it is not reported as a wrong password.
        if (!Files.exists(archiveFile)) {
            throw new IllegalArgumentException("ArchiveFile doesn't exists.");
        }
        List<String> command = new ArrayList<>();
        command.add(sevenZBinary.toString());
        command.add("t");
        command.add(String.valueOf(archiveFile));
        if (entries != null && !entries.isEmpty()) {
            // Entries are passed as plain arguments after the archive name, where they act as name
            // filters for the test.
            command.addAll(entries);
        }
        handlePasswordForExtract(command, password);
        List<String> newCommand = newCommand(command);
        // Stderr is merged so that error messages are also checked by fatalPredicate.
        ProcessResult<Void> result = Exec.<Void>builder(newCommand)
                .redirectErrorStream(true)
                .logResult(LOGGER)
                .commandLogger(cmds -> LOGGER.log(Level.INFO,
                        "Going to execute process :: {0}",
                        hidePassword(cmds)))
                .streamHandler(() -> StreamHandlers.<Void>builder()
                        .contentHandler(ContentHandlers.logContentHandler(LOGGER))
                        .outputContent(passwordContentForExtract(password))
                        .fatalError(fatalPredicate)
                        .build())
                .executor(new JavaProcessExecutor<>() {
                    @Override
                    protected ProcessResult<Void> executeAndCheckContent(Process process, Exec<Void> exec)
                            throws InterruptedException {
                        StreamHandler<? extends Void> streamHandler = exec.streamHandler().get().get();
                        // The input stream is attached before output is read, so on non-Unix
                        // systems the password from passwordContentForExtract is supplied to the
                        // process.
                        streamHandler.onOutputStream(process::getOutputStream);
                        streamHandler.onInputStream(process::getInputStream);
                        int exitValue = process.waitFor();
                        boolean cleanup = processCleanup(process, streamHandler, exec);
                        return new ProcessResult<>(exitValue, streamHandler.errorState().errorState(), cleanup, null);
                    }
                })
                .build().execute();
        return result.errorState() == ErrorState.STATE.NO_ERROR;
    }

    /**
     * A method which returns whether the provided entry is available in given
     * archive File.
     */
    @Override
    public boolean isEntryExists(@NonNull Path archiveFile,
            @NonNull String entry) throws Exception {
        // The lookup runs without a password, so a bare -p is used.
        return internalIsEntryExists(archiveFile, entry, null);
    }

    /**
     * Lists the named entry with -slt. On exit 0 it returns true when some line contains
     * "Encrypted = ", whatever its value, which shows that an entry matched; otherwise it returns
     * false. A nonzero exit throws, with the message chosen by the error state and the exit code.
     */
    protected boolean internalIsEntryExists(Path archiveFile,
            String entryNameWithPackage, char[] password) throws Exception {
        // An empty name would not narrow the listing, so it is rejected.
        if(entryNameWithPackage.isEmpty()) {
            throw new IllegalArgumentException(
                    "Entry need not to be empty");
        }
        List<String> command = new ArrayList<>();
        command.add(sevenZBinary.toString());
        command.add("l");
        command.add(String.valueOf(archiveFile));
        command.add("-slt");
        command.add(entryNameWithPackage);
        handlePasswordForExtract(command, password);
        List<String> newCommand = newCommand(command);

        // An AtomicBoolean lets the anonymous handler change a flag that is declared in this
        // method.
        final AtomicBoolean isEncrypted = new AtomicBoolean(false);
        ProcessResult<Void> processResult = Exec.<Void>builder(newCommand)
                .logResult(LOGGER)
                .commandLogger(cmds -> LOGGER.log(Level.INFO,
                        "Going to execute process :: {0}",
                        hidePassword(cmds)))
                .streamHandler(() -> StreamHandlers.<Void>builder()
                        .contentHandler(ContentHandlers.logContentHandler(LOGGER)
                                .andThen(new ContentHandler<>() {
                                    @Override
                                    public void onInputContent(String content) {
                                        if(content.contains("Encrypted = ")) {
                                            isEncrypted.set(true);
                                        }
                                    }

                                    @Override
                                    public void onErrorContent(String content) {

                                    }

                                    @Override
                                    public Void result() {
                                        return null;
                                    }
                                }, (unused, unused2) -> unused)) // unused means ignored result
                        .outputContent(passwordContentForExtract(password))
                        .fatalError(fatalPredicate)
                        .build())
                .build().execute();
        // The flag is used only on a clean exit.
        if (processResult.exitValue() == 0) {
            return isEncrypted.get();
        }

        // The fatal state is checked before the exit code, so a line matching fatalPredicate wins
        // even when the exit code is 2.
        if (processResult.errorState().equals(ErrorState.STATE.ERROR_FATAL)) {
            throw new RuntimeException(
                    "Cannot open encrypted archive. Wrong password");
        } else if (processResult.exitValue() == 2) {
            throw new RuntimeException("Failed to execute for a wrong path");
        } else {
            throw new RuntimeException(
                    "Exception occurred.check the logs.");
        }
    }

    /**
     * A method which extracts the entry inside archive and applies the given
     * function to the path of the extracted entry.
     */
    @Override
    public <R> R readEntry(@NonNull Path archiveFile, @NonNull String entry,
            @NonNull char[] password, @NonNull Function<Path, R> functionToRead) throws Exception {
        return internalReadEntry(archiveFile, entry, password, functionToRead);
    }

    /**
     * A method which extracts the entry inside archive and applies the given
     * function to the path of the extracted entry.
     */
    @Override
    public <R> R readEntry(@NonNull Path archiveFile, @NonNull String entry,
            @NonNull Function<Path, R> functionToRead) throws Exception {
        return internalReadEntry(archiveFile, entry, null, functionToRead);
    }

    /**
     * Extracts the named entry into a fresh temporary folder, hands its path to the function, and
     * deletes the folder whatever happens.
     */
    private <R> R internalReadEntry(Path archiveFile, String entry, char[] password, Function<Path, R> functionToRead) throws Exception {
        // unfortunately 7zip's CommandLine interface cannot provide an inputStream of a file inside the archive directly.
        // So, we need to extract it to a temporary location and read it.
        Path tempDir = Files.createTempDirectory("tempDir");
        try {
            // The subclass turns the entry, the password (null when unencrypted) and the temporary
            // folder into its own extraction parameters.
            EA extractArchive = extractArchive(archiveFile, entry, password, tempDir);
            extract(extractArchive);
            // The path is the entry name resolved against the temporary folder; for example,
            // conf/app.properties becomes tempDir/conf/app.properties. The function must finish
            // reading before it returns, because the folder is deleted right after, and a returned
            // Path would point at a removed file.
            return functionToRead.apply(tempDir.resolve(entry));
        } finally {
            // Deletion also runs when extraction or the function throws.
            new NIOHandler().delete(tempDir);
        }
    }

    /**
     * A factory used only by readEntry to build a single-entry extraction.
     */
    protected abstract EA extractArchive(Path archiveFile, String entry, char[] password, Path destination) throws Exception;

}
