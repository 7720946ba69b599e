/*
 * Chains a list of EnDecrypt layers into one. For strings and byte arrays, encryption applies the
 * layers in list order and decryption removes them in reverse order, so decrypting an encrypted
 * value unwinds every layer. Streams are wrapped with the reverse-order helper, which leaves the
 * first layer outermost, the one nearest the caller. Each key-taking overload passes its key to
 * every layer.
 */
package com.zoho.mickey.utils.crypto;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.function.BiFunction;

class MultiEnDecrypt implements EnDecrypt {

    /**
     * Index 0 is the first layer applied on encryption and the last one removed on decryption. An
     * empty list makes every method return its input unchanged.
     */
    private final List<EnDecrypt> enDecrypts;

    /**
     * Feeds each layer's result into the next, from first to last. With layers A then B, the
     * result is B(A(content)).
     */
    private <R> R encrypt(
            R content,
            BiFunction<EnDecrypt, R, R> function)
    {
        for (EnDecrypt enDecrypt : enDecrypts) {
            content = function.apply(enDecrypt, content);
        }
        return content;
    }

    /**
     * Same fold, but from the last index down to zero. With A then B the result is A(B(content)),
     * so B is undone before A. It is also used to build encrypting output streams, where this
     * order leaves A's stream outermost.
     */
    private <R> R decrypt(
            R content,
            BiFunction<EnDecrypt, R, R> function)
    {
        for (int i = enDecrypts.size() - 1; i >= 0; i--) {
            EnDecrypt enDecrypt = enDecrypts.get(i);
            content = function.apply(enDecrypt, content);
        }
        return content;
    }

    @Override
    public String encrypt(String content) {
        return encrypt(content, EnDecrypt::encrypt);
    }

    @Override
    public byte[] encrypt(byte[] content) {
        return encrypt(content, EnDecrypt::encrypt);
    }

    @Override
    public OutputStream encrypt(OutputStream outputStream) {
        // Wrapped from the last to the first, so the first one meets the content first.
        return decrypt(outputStream, EnDecrypt::encrypt);
    }

    @Override
    public String decrypt(String encryptedContent) {
        return decrypt(encryptedContent, EnDecrypt::decrypt);
    }

    @Override
    public byte[] decrypt(byte[] encryptedContent) {
        return decrypt(encryptedContent, EnDecrypt::decrypt);
    }

    @Override
    public InputStream decrypt(InputStream encryptedStream) {
        // The first layer's stream ends up outermost and reads data the later layers have already
        // decrypted. The last layer reads the raw encrypted stream.
        return decrypt(encryptedStream, EnDecrypt::decrypt);
    }

    @Override
    public String encrypt(
            String content,
            String key)
    {
        // The same key goes to every layer, instead of each layer using its own configured key.
        return encrypt(content, (enDecrypt, s) -> enDecrypt.encrypt(s, key));
    }

    @Override
    public byte[] encrypt(
            byte[] content,
            String key)
    {
        return encrypt(content, (enDecrypt, bytes) -> enDecrypt.encrypt(bytes, key));
    }

    @Override
    public OutputStream encrypt(
            OutputStream outputStream,
            String key)
    {
        return decrypt(outputStream, (enDecrypt, os) -> enDecrypt.encrypt(os, key));
    }

    @Override
    public String decrypt(
            String encryptedContent,
            String key)
    {
        return decrypt(encryptedContent, (enDecrypt, s) -> enDecrypt.decrypt(s, key));
    }

    @Override
    public byte[] decrypt(
            byte[] encryptedContent,
            String key)
    {
        return decrypt(encryptedContent, (enDecrypt, bytes) -> enDecrypt.decrypt(bytes, key));
    }

    @Override
    public InputStream decrypt(
            InputStream encryptedStream,
            String key)
    {
        return decrypt(encryptedStream, (enDecrypt, inputStream) -> enDecrypt.decrypt(inputStream, key));
    }

    @Override
    public String encrypt(String content, char[] key) {
        return encrypt(content, (enDecrypt, s) -> enDecrypt.encrypt(s, key));
    }

    @Override
    public byte[] encrypt(byte[] content, char[] key) {
        return encrypt(content, (enDecrypt, bytes) -> enDecrypt.encrypt(bytes, key));
    }

    @Override
    public OutputStream encrypt(OutputStream outputStream, char[] key) {
        return decrypt(outputStream, (enDecrypt, os) -> enDecrypt.encrypt(os, key));
    }

    @Override
    public String decrypt(String encryptedContent, char[] key) {
        return decrypt(encryptedContent, (enDecrypt, s) -> enDecrypt.decrypt(s, key));
    }

    @Override
    public byte[] decrypt(byte[] encryptedContent, char[] key) {
        return decrypt(encryptedContent, (enDecrypt, bytes) -> enDecrypt.decrypt(bytes, key));
    }

    @Override
    public InputStream decrypt(InputStream encryptedStream, char[] key) {
        return decrypt(encryptedStream, (enDecrypt, inputStream) -> enDecrypt.decrypt(inputStream, key));
    }

    /**
     * The list is stored as given, not copied, so any later change to it alters the layers
     * applied.
     */
    public MultiEnDecrypt(List<EnDecrypt> enDecrypts) {
        this.enDecrypts = enDecrypts;
    }

}
