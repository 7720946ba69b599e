/*
 * Immutable description of one 7z compression job: the archive path, source directory, which
 * entries to include or exclude, the password, method, level, thread count, memory share and
 * header encryption. Instances come only from the builder. builder() fills in defaults, and
 * build() settles the inclusion mode, header encryption and absolute paths before creating the
 * value. SevenZipArchiver reads these values to form the 7z command line. Because the class also
 * implements SevenZip, algorithm() reports "7z".
 */
package com.zoho.mickey.utils.archive;

import com.google.auto.value.AutoValue;
import com.zoho.mickey.utils.internal.Nullable;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

@AutoValue
public abstract class SevenZipCompress implements CompressArchive<SevenZip>, SevenZip {

    public static enum Method {
        LZMA2,
        LZMA,
        PPMd,
        BZip2,
        Copy
    }

    public static enum Level {

        /**
         * Each constant carries the numeric level sent as -mx. Only six steps are named, so levels
         * 2, 4, 6 and 8 cannot be chosen.
         */
        Store(0),
        Fastest(1),
        Fast(3),
        Normal(5),
        Maximum(7),
        Ultra(9);

        private final int level;

        Level(int level) {
            this.level = level;
        }

        public int level() {
            return level;
        }
    }

    /**
     * Later calls override earlier ones. The -1 values for threads and memory are replaced by
     * processors/2 threads and 50 percent memory, so a fresh builder on six processors holds 3
     * threads. On a single processor the integer division yields 0, which is not -1, so it is
     * still sent as -mmt=0. To defer to 7z, a caller must set -1 explicitly. Header encryption
     * starts on.
     */
    static Builder builder() {
        return new $AutoValue_SevenZipCompress.Builder()//
                .noOfThreads(-1)//
                .memoryPercentage(-1)//
                .baseDirInclusion(BaseDirInclusion.ENTIRE)//
                .entriesToInclude(Collections.emptyList())//
                .method(Method.LZMA2)//
                .level(Level.Normal)//
                .useHalfOfAvailableMemory()//
                .useHalfOfAvailableThreads()//
                .entriesToExclude(Collections.emptyList())//
                .encryptHeader(true)//
                .entriesToIncludeRecursively(Collections.emptyList())//
                .entriesToExcludeRecursively(Collections.emptyList());
    }

    /**
     * @return absolute Path
    */
    @Override
    public abstract Path archiveFile();

    @Override
    public abstract Path baseDirectory();

    @Override
    public abstract BaseDirInclusion baseDirInclusion();

    @Override
    public abstract List<String> entriesToInclude();
	
	@Override
    @Nullable
    public abstract char[] password();

    public abstract List<String> entriesToExclude();

    /**
     * If baseDirectory contains baseDir/mobicents, then
     *
     * <pre>
     * "mobicents/b*.xml" -> Matches the pattern entry and only deep path.
     * </pre>
     */
    public abstract List<String> entriesToIncludeRecursively();

    /**
     * If baseDirectory contains baseDir/mobicents, then<br>
     * "mobicents/amr.xml" -> Does not match. matches pattern <b>mobicents/amr.xml</b> on the inside path<br>
     */
    public abstract List<String> entriesToExcludeRecursively();

    public abstract Method method();

    public abstract Level level();

    public abstract int noOfThreads();

    public abstract int memoryPercentage();

    public abstract boolean encryptHeader();

    public abstract Builder toBuilder();
	
	@AutoValue.Builder
	public static abstract class Builder {
		
		public abstract Builder archiveFile(Path archiveFile);
		abstract Path archiveFile();
		
		public abstract Builder baseDirectory(Path baseDirectory);
		abstract Path baseDirectory();
		
		public abstract Builder baseDirInclusion(BaseDirInclusion baseDirInclusion);
		abstract BaseDirInclusion baseDirInclusion();

		/**
		 * The parameter is a boxed Boolean, while the value's accessor returns a primitive
		 * boolean.
		 */
		public abstract Builder encryptHeader(Boolean encryptHeader);

		public abstract Builder entriesToInclude(List<String> entriesToInclude);
		abstract List<String> entriesToInclude();		
		
		public abstract Builder entriesToExclude(List<String> entriesToExclude);
		
		public abstract Builder entriesToIncludeRecursively(List<String> entriesToIncludeRecursively);
		abstract List<String> entriesToIncludeRecursively();
		
		public abstract Builder entriesToExcludeRecursively(List<String> entriesToExcludeRecursively);

		public abstract Builder method(Method method);

		public abstract Builder level(Level level);

		public Builder useHalfOfAvailableThreads() {
			// The result is rounded down, for example 7 processors gives 3 threads.
			return noOfThreads(Runtime.getRuntime().availableProcessors() / 2);
		}

		/**
		 * To let 7z determine number of threads. Use -1
		 */
		public abstract Builder noOfThreads(int noOfThreads);

		public Builder useHalfOfAvailableMemory() {
			return memoryPercentage(50);
		}

		/**
		 * To let 7z determine memory usage percentage. Use -1
		 */
		public abstract Builder memoryPercentage(int memoryPercentage);

		/**
		 * @param password If password is null or empty, no encryption is performed.
		 */
		@Nullable
		public abstract Builder password(@Nullable char[] password);

		/**
		 * @param password If password is null or empty, no encryption is performed.
		 */
		public Builder password(@Nullable String password) {
			// A null String maps to a null array. An empty String becomes an empty array, which
			// the interface treats as no password.
			return password(password == null ? null : password.toCharArray());
		}
		
		abstract SevenZipCompress autoBuild();
		
	    public SevenZipCompress build() {
	        
	        // Any non-empty include list forces SELECTIVE, overriding whatever mode was set; for
	        // example, ENTIRE together with entriesToInclude(["a"]) becomes SELECTIVE. SELECTIVE
	        // with both include lists empty is rejected.
	        if(entriesToInclude().size() != 0 || entriesToIncludeRecursively().size() != 0) {
	        	baseDirInclusion(BaseDirInclusion.SELECTIVE);	
	        }else if(baseDirInclusion().equals(BaseDirInclusion.SELECTIVE) && entriesToInclude().isEmpty() && entriesToIncludeRecursively().isEmpty()) {
	        	throw new IllegalArgumentException("Entries needed for Base directory inclusion " + BaseDirInclusion.SELECTIVE);
	        }

	        // Header encryption is turned off whenever the archive file already exists, whatever
	        // the caller chose. The check runs before the path is made absolute, so a relative
	        // path is resolved against the working directory.
	        if (Files.exists(archiveFile())) {
	        	encryptHeader(false);
	        } 
	        
	        // Both archiveFile and baseDirectory must be set before build, because it reads them
	        // here to store their absolute forms.
	        archiveFile(archiveFile().toAbsolutePath());
	        baseDirectory(baseDirectory().toAbsolutePath());

	        return autoBuild();
	    }
	}
}
