package com.zoho.mickey.utils.archive;

import com.google.auto.value.AutoValue;
import com.zoho.mickey.utils.internal.Nullable;

import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

/**
 * Immutable 7z extract request. build() stores both paths as absolute.
 */
@AutoValue
public abstract class SevenZipExtract implements ExtractArchive<SevenZip>, SevenZip {

    static Builder builder() {

        // noOfThreads(-1) comes after useHalfOfAvailableThreads and replaces it, so the default
        // leaves threading to 7z.
        return new $AutoValue_SevenZipExtract.Builder()//
                .entriesToInclude(Collections.emptyList())//
                .entriesToExclude(Collections.emptyList())//
                .useHalfOfAvailableThreads()//
                .noOfThreads(-1)//
                .entriesToIncludeRecursively(Collections.emptyList())//
                .entriesToExcludeRecursively(Collections.emptyList());
    }

    /**
     * @return absolute Path
    */
    @Override
    public abstract Path archiveFile();

    @Override
    public abstract Path destination();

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
     * "mobicents/b*.xml" Matches the pattern entry and only deep path.
     * </pre>
     */
    public abstract List<String> entriesToIncludeRecursively();

    /**
     * If baseDirectory contains baseDir/mobicents, then<br>
     * "mobicents/amr.xml" Does not match. matches pattern on the inside path<br>
     */
    public abstract List<String> entriesToExcludeRecursively();

    public abstract int noOfThreads();
    
	public abstract Builder toBuilder();
	
	@AutoValue.Builder
	public static abstract class Builder {
		
		public abstract Builder archiveFile(Path archiveFile);
		abstract Path archiveFile();

		public abstract Builder entriesToInclude(List<String> entriesToInclude);
		
		public abstract Builder entriesToExclude(List<String> entriesToExclude);
		
		public abstract Builder entriesToIncludeRecursively(List<String> entriesToIncludeRecursively);
		public abstract Builder entriesToExcludeRecursively(List<String> entriesToExcludeRecursively);

		/**
		 * @param password If password is null or empty, no decryption is performed
		 */
		@Nullable
		public abstract Builder password(char[] password);

		/**
		 * @param password If password is null or empty, no decryption is performed
		 */
		public Builder password(@Nullable String password) {
			
			// Null stays null, which means no decryption. Otherwise the characters are copied into
			// a new array.
			return password(password == null ? null : password.toCharArray());
		}

		public abstract Builder destination(Path destination);
		abstract Path destination();

		public Builder useHalfOfAvailableThreads() {
			// Integer division: 7 processors give 3, and a single processor gives 0.
			return noOfThreads(Runtime.getRuntime().availableProcessors() / 2);
		}

		public abstract Builder noOfThreads(int noOfThreads);
		
		abstract SevenZipExtract autoBuild();
		
	    public SevenZipExtract build() {

	        // archiveFile and destination must be set before build(). Both are resolved against
	        // the working directory.
	        archiveFile(archiveFile().toAbsolutePath());

	        destination(destination().toAbsolutePath());

	        return autoBuild();
	    }
	}
}
