package com.zoho.mickey.utils.archive;

import com.google.auto.value.AutoValue;
import com.zoho.mickey.utils.internal.Nullable;

import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

/**
 * Immutable extract settings. Create them through builder() and change a copy through toBuilder().
 */
@AutoValue
public abstract class ZipExtract implements ExtractArchive<Zip>, Zip {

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

	public abstract List<String> entriesToIncludeRecursively();

	public abstract List<String> entriesToExcludeRecursively();

	public abstract int noOfThreads();

	public abstract Builder toBuilder();

	/**
	 * All entry lists default to empty. useHalfOfAvailableThreads() replaces the -1 thread count
	 * at once, so -1 never reaches the built object.
	 */
	static Builder builder() {
		return new $AutoValue_ZipExtract.Builder().entriesToInclude(Collections.emptyList())
				.entriesToExclude(Collections.emptyList()).noOfThreads(-1).useHalfOfAvailableThreads()
				.entriesToIncludeRecursively(Collections.emptyList())
				.entriesToExcludeRecursively(Collections.emptyList());
	}

	@AutoValue.Builder
	public static abstract class Builder {

		/**
		 * Sets the {@link ZipExtract#archiveFile()} value for this
		 * {@code ZipExtract}. This property is <b>required</b>.
		 * 
		 * @param archiveFile The compressed file;
		 * 
		 * @return This builder object.
		 */
		public abstract Builder archiveFile(Path archiveFile);

		abstract Path archiveFile();

		/**
		 * Sets the {@link ZipExtract#entriesToInclude()} value for this
		 * {@code ZipExtract}. This property is <b>optional</b>.
		 * 
		 * @param entriesToInclude list of entries to be included in the archive;
		 * 
		 * @return This builder object.
		 */
		public abstract Builder entriesToInclude(List<String> entriesToInclude);

		/**
		 * Sets the {@link ZipExtract#entriesToExclude()} value for this
		 * {@code ZipExtract}. This property is <b>optional</b>.
		 * 
		 * @param entriesToExclude list of entries to be excluded in the archive;
		 * 
		 * @return This builder object.
		 */
		public abstract Builder entriesToExclude(List<String> entriesToExclude);

		/**
		 * Sets the {@link ZipExtract#entriesToIncludeRecursively()} value for this
		 * {@code ZipExtract}. This property is <b>optional</b>.
		 * 
		 * @param entriesToIncludeRecursively list of entries to be included recursively in the
		 *        archive;
		 * 
		 * @return This builder object.
		 */
		public abstract Builder entriesToIncludeRecursively(List<String> entriesToIncludeRecursively);

		/**
		 * Sets the {@link ZipExtract#entriesToExcludeRecursively()} value for this
		 * {@code ZipExtract}. This property is <b>optional</b>.
		 * 
		 * @param entriesToExcludeRecursively list of entries to be excluded recursively in the
		 *        archive;
		 * 
		 * @return This builder object.
		 */
		public abstract Builder entriesToExcludeRecursively(List<String> entriesToExcludeRecursively);

		/**
		 * Sets the {@link ZipExtract#password()} value for this
		 * {@code ZipExtract}.
		 * 
		 * @param password Password characters used to decrypt;
		 * 
		 * @return This builder object.
		 */
		@Nullable
		public abstract Builder password(char[] password);

		/**
		 * Null stays null rather than becoming an empty array. A bare null literal is ambiguous
		 * between the two password overloads.
		 */
		public Builder password(@Nullable String password) {
			return password(password == null ? null : password.toCharArray());
		}

		/**
		 * Sets the {@link ZipExtract#destination()} value for this
		 * {@code ZipExtract}. This property is <b>required</b>.
		 * 
		 * @param destination directory where the files are to be extracted;
		 * 
		 * @return This builder object.
		 */
		public abstract Builder destination(Path destination);

		abstract Path destination();

		/**
		 * Integer division: 8 processors give 4, and a single processor gives 0.
		 */
		public Builder useHalfOfAvailableThreads() {
			return noOfThreads(Runtime.getRuntime().availableProcessors() / 2);
		}

		/**
		 * Sets the {@link ZipExtract#noOfThreads()} value for this
		 * {@code ZipExtract}.
		 * 
		 * @param noOfThreads No of threads to be used while extracting;
		 * 
		 * @return This builder object.
		 */
		public abstract Builder noOfThreads(int noOfThreads);

		abstract ZipExtract autoBuild();

		/**
		 * Unlike ZipCompress, there is no inclusion check; only the two paths are made absolute.
		 * Relative paths resolve against the working directory at build time. The getters fail if
		 * either required path was never set.
		 */
		public ZipExtract build() {

			archiveFile(archiveFile().toAbsolutePath());
			destination(destination().toAbsolutePath());

			return autoBuild();
		}
	}
}
