/*
 * Extends DefaultEnDecrypt so that a key passed on a call always wins. Without one, the key comes
 * from a supplier, which is asked again on each call, or, if there is no supplier, from the key
 * given at construction.
 */
package com.zoho.mickey.utils.crypto;

import java.util.function.Function;
import java.util.function.Supplier;

class WrappedEnDecrypt extends DefaultEnDecrypt {

    private final Supplier<char[]> keySupplier;

    @Override
    protected char[] getKey(String key) {
        if (key != null) {
            return key.toCharArray();
        }
        // With no supplier this falls back to the superclass's key().
        return keySupplier == null ? key() : keySupplier.get();
    }

    @Override
    protected char[] getKey(char[] key) {
        if (key != null) {
            return key;
        }
        return keySupplier == null ? key() : keySupplier.get();
    }

    protected WrappedEnDecrypt(
            char[] key,
            int saltSize,
            Function<byte[], String> encoder,
            Function<String, byte[]> decoder,
            CipherGenerator cipherGenerator)
    {
        super(key, saltSize, encoder, decoder, cipherGenerator);
        this.keySupplier = null;
    }

    protected WrappedEnDecrypt(
            Supplier<char[]> keySupplier,
            int saltSize,
            Function<byte[], String> encoder,
            Function<String, byte[]> decoder,
            CipherGenerator cipherGenerator)
    {
        // The superclass gets no key, because getKey asks the supplier whenever no key is passed.
        super(null, saltSize, encoder, decoder, cipherGenerator);
        this.keySupplier = keySupplier;
    }

}
