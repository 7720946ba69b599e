package com.zoho.mickey.utils.archive;

import com.google.auto.value.AutoValue;
import com.zoho.mickey.utils.internal.Nullable;

import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

/**
 * Immutable value type. Create it through builder(), which fills the defaults, and change a copy
 * through toBuilder().
 */
@AutoValue
public abstract class ZipCompress implements CompressArchive<Zip>, Zip {

	public static enum Method {
		Deflate, Deflate64, BZip2, LZMA, PPMd, Copy
	}

	public static enum EncryptionMethod {
		ZipCrypto, AES256
	}

	/**
	 * Each constant carries a numeric level from 0 (Store) to 9 (Ultra). Only these six values can
	 * be chosen.
	 */
	public static enum Level {
		Store(0), Fastest(1), Fast(3), Normal(5), Maximum(7), Ultra(9);
		private final int level;

		Level(final int level) {
			this.level = level;
		}

		public int level() {
			return level;
		}
	}

	public abstract Method method();

	public abstract Level level();

	public abstract EncryptionMethod encryptionMethod();

	public abstract int noOfThreads();

	@Override
	public abstract Path archiveFile();

	@Override
	public abstract Path baseDirectory();

	@Override
	public abstract BaseDirInclusion baseDirInclusion();

	@Override
	public abstract List<String> entriesToInclude();

	/**
	 * Null means no password was set.
	 */
	@Override
	@Nullable
	public abstract char[] password();

	public abstract List<String> entriesToExclude();

	public abstract List<String> entriesToIncludeRecursively();

	public abstract List<String> entriesToExcludeRecursively();

	public abstract Builder toBuilder();

	/**
	 * Defaults are: every entry list empty, ENTIRE inclusion, Deflate at Normal, and ZipCrypto.
	 * useHalfOfAvailableThreads() replaces the -1 thread count at once, so -1 never reaches the
	 * built object.
	 */
	static Builder builder() {
		return new $AutoValue_ZipCompress.Builder().baseDirInclusion(BaseDirInclusion.ENTIRE)
				.entriesToInclude(Collections.emptyList()).method(ZipCompress.Method.Deflate)
				.encryptionMethod(ZipCompress.EncryptionMethod.ZipCrypto).noOfThreads(-1)
				.level(ZipCompress.Level.Normal).useHalfOfAvailableThreads()
				.entriesToExclude(Collections.emptyList()).entriesToIncludeRecursively(Collections.emptyList())
				.entriesToExcludeRecursively(Collections.emptyList());
	}

	@AutoValue.Builder
	public static abstract class Builder {

		/**
		 * Sets the {@link ZipCompress#archiveFile()} value for this {@code
		 * ZipCompress}. This property is <b>required</b>.
		 * 
		 * @param archiveFile The compressed file;
		 * 
		 * @return This builder object.
		 */
		public abstract Builder archiveFile(Path archiveFile);

		abstract Path archiveFile();

		/**
		 * Sets the {@link ZipCompress#baseDirectory()} value for this {@code
		 * ZipCompress}. This property is <b>required</b>.
		 * 
		 * @param baseDirectory The directory which is to be compressed;
		 * 
		 * @return This builder object.
		 */
		public abstract Builder baseDirectory(Path baseDirectory);

		abstract Path baseDirectory();

		/**
		 * Sets the {@link ZipCompress#baseDirInclusion()} value for this {@code
		 * ZipCompress}.
		 * 
		 * @param baseDirInclusion The type of contents of {@link #baseDirectory} which is to be
		 *        included; {@link BaseDirInclusion#SELECTIVE} needs entries to include,
		 *        and it is used whenever entries to include are given;
		 * 
		 * @return This builder object.
		 */
		public abstract Builder baseDirInclusion(BaseDirInclusion baseDirInclusion);

		abstract BaseDirInclusion baseDirInclusion();

		/**
		 * Sets the {@link ZipCompress#entriesToInclude()} value for this {@code
		 * ZipCompress}. This property is <b>optional</b>.
		 * 
		 * @param entriesToInclude list of entries to be included in the archive; if not
		 *        empty, baseDirInclusion becomes {@link BaseDirInclusion#SELECTIVE};
		 * 
		 * @return This builder object.
		 */
		public abstract Builder entriesToInclude(List<String> entriesToInclude);

		abstract List<String> entriesToInclude();

		/**
		 * Sets the {@link ZipCompress#entriesToExclude()} value for this {@code
		 * ZipCompress}. This property is <b>optional</b>.
		 * 
		 * @param entriesToExclude list of entries to be excluded in the archive;
		 * 
		 * @return This builder object.
		 */
		public abstract Builder entriesToExclude(List<String> entriesToExclude);

		/**
		 * Sets the {@link ZipCompress#entriesToIncludeRecursively()} value for this {@code
		 * ZipCompress}. This property is <b>optional</b>.
		 * 
		 * @param entriesToIncludeRecursively list of entries to be included recursively in the
		 *        archive;
		 * 
		 * @return This builder object.
		 */
		public abstract Builder entriesToIncludeRecursively(List<String> entriesToIncludeRecursively);

		abstract List<String> entriesToIncludeRecursively();

		/**
		 * Sets the {@link ZipCompress#entriesToExcludeRecursively()} value for this {@code
		 * ZipCompress}. This property is <b>optional</b>.
		 * 
		 * @param entriesToExcludeRecursively list of entries to be excluded recursively in the
		 *        archive;
		 * 
		 * @return This builder object.
		 */
		public abstract Builder entriesToExcludeRecursively(List<String> entriesToExcludeRecursively);

		/**
		 * Sets the {@link ZipCompress#method()} value for this {@code ZipCompress}.
		 * 
		 * @param method compression method;
		 * 
		 * @return This builder object.
		 */
		public abstract Builder method(Method method);

		/**
		 * Sets the {@link ZipCompress#level()} value for this {@code ZipCompress}.
		 * 
		 * @param level compression level;
		 * 
		 * @return This builder object.
		 */
		public abstract Builder level(Level level);

		/**
		 * Sets the {@link ZipCompress#encryptionMethod()} value for this {@code
		 * ZipCompress}.
		 * 
		 * @param encryptionMethod Encryption method used on the archive contents;
		 * 
		 * @return This builder object.
		 */
		public abstract Builder encryptionMethod(EncryptionMethod encryptionMethod);

		/**
		 * Integer division: 8 processors give 4, 3 give 1, and a single processor gives 0.
		 */
		public Builder useHalfOfAvailableThreads() {
			return noOfThreads(Runtime.getRuntime().availableProcessors() / 2);
		}

		/**
		 * Sets the {@link ZipCompress#noOfThreads()} value for this {@code
		 * ZipCompress}.
		 * 
		 * @param noOfThreads No of threads to be used while compressing;
		 * 
		 * @return This builder object.
		 */
		public abstract Builder noOfThreads(int noOfThreads);

		/**
		 * Sets the {@link ZipCompress#password()} value for this {@code ZipCompress}.
		 * 
		 * @param password Password characters used to encrypt;
		 * 
		 * @return This builder object.
		 */
		@Nullable
		public abstract Builder password(@Nullable char[] password);

		/**
		 * Null stays null rather than becoming an empty array. A bare null literal does not
		 * compile here because it matches both password overloads.
		 */
		public Builder password(@Nullable String password) {
			return password(password == null ? null : password.toCharArray());
		}

		abstract ZipCompress autoBuild();

		/**
		 * Order matters here. Inclusion is settled first, then the paths are made absolute, and
		 * only then is autoBuild() called.
		 */
		public ZipCompress build() {
			// Any included entry, plain or recursive, forces SELECTIVE and overrides an inclusion
			// the caller set explicitly.
			if (entriesToInclude().size() != 0 || entriesToIncludeRecursively().size() != 0) {
				baseDirInclusion(BaseDirInclusion.SELECTIVE);
			} else if (baseDirInclusion().equals(BaseDirInclusion.SELECTIVE) && entriesToInclude().isEmpty() && entriesToIncludeRecursively().isEmpty()) {
				throw new IllegalArgumentException("Entries needed for Base directory inclusion SELECTIVE");
			}

			// Relative paths resolve against the working directory at build time, not when the
			// archive is used. The getters fail if a required path was never set.
			archiveFile(archiveFile().toAbsolutePath());
			baseDirectory(baseDirectory().toAbsolutePath());

			return autoBuild();
		}
	}

}
