package com.zoho.mickey.utils.archive;

/**
 * A is not used by any member here; it only ties implementations together by type.
 */
interface Algorithm<A> {
    /**
     * @return returns the algorithm name, used to compress the files.
     */
    String algorithm();
}
