package com.zoho.mickey.utils.archive;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Value;
import lombok.experimental.Accessors;
import lombok.experimental.NonFinal;

/**
 * @param entryName With complete path of the entry
 */
@Value
@NonFinal
@Accessors(fluent = true)
@Builder
@AllArgsConstructor
class EntryImpl implements Entry {
	
	/**
	 * Fluent accessors give entryName() and isEncrypted(), which match Entry.
	 */
	String entryName;
	boolean isEncrypted;

}
