package com.zoho.mickey.utils.crypto;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import lombok.NonNull;

/**
 * <pre>
 * Builds different types of {@link EnDecrypt}
 *    a. {@link EnDecryptBuilder#blowfishEncryption() blowfish encryption}
 *    b. {@link EnDecryptBuilder#aes128GCMEncryption() aes128 encryption}
 * </pre>
 */
class EnDecryptBuilder {

    static final int DEFAULT_ITERATION_COUNT = 1024;

    private Function<byte[], String> encoder;
    private Function<String, byte[]> decoder;
    private int saltSize;
    private char[] key;
    private CipherGenerator cipherGenerator;

    /**
     * @param enDecrypts - list of {@link EnDecrypt} to be applied in order
     * @return A {@link MultiEnDecrypt} object that holds an unmodifiable copy of the list
     */
    public static EnDecrypt multiEnDecrypt(@NonNull List<EnDecrypt> enDecrypts) {
        return new MultiEnDecrypt(Collections.unmodifiableList(new ArrayList<>(enDecrypts)));
    }

    public static EnDecryptBuilder newBuilder() {
        return new EnDecryptBuilder();
    }

    public EnDecryptBuilder randomKey() {
        return randomKey(20);
    }

    public EnDecryptBuilder randomKey(int keySize) {
        return key(Utils.randomChars(keySize));
    }

    public EnDecryptBuilder key(String key) {
        return key(key.toCharArray());
    }

    public EnDecryptBuilder key(char[] key) {
        this.key = key;
        return this;
    }

    public EnDecryptBuilder saltSize(int saltSize) {
        if (saltSize <= 0) {
            throw new IllegalArgumentException("Salt size should be greater than 0");
        }
        this.saltSize = saltSize;
        return this;
    }

    /**
     * Make the {@link EnDecrypt} to use <b>AES128</b> strategy with  <b>IVParameterSpec</b> and <b>CBC mode</b>
     * The {code iterationCount} will be #{@link EnDecryptBuilder#DEFAULT_ITERATION_COUNT DEFAULT_ITERATION_COUNT}
     */
    public EnDecryptBuilder aes128IVSpecEncryption() {
        return aes128IVSpecEncryption(DEFAULT_ITERATION_COUNT);
    }

    /**
     * Make the {@link EnDecrypt} to use <b>AES128</b> strategy with  <b>IVParameterSpec</b> and <b>CBC mode</b>
     */
    public EnDecryptBuilder aes128IVSpecEncryption(int iterationCount) {
        return aesIVSpecEncryption(iterationCount, 128);
    }

    /**
     * Make the {@link EnDecrypt} to use <b>AES256</b> strategy with  <b>IVParameterSpec</b> and <b>CBC mode</b>
     * The {code iterationCount} will be #{@link EnDecryptBuilder#DEFAULT_ITERATION_COUNT DEFAULT_ITERATION_COUNT}
     */
    public EnDecryptBuilder aes256IVSpecEncryption() {
        return aes256IVSpecEncryption(DEFAULT_ITERATION_COUNT);
    }

    /**
     * Make the {@link EnDecrypt} to use <b>AES256</b> strategy with  <b>IVParameterSpec</b> and <b>CBC mode</b>
     */
    public EnDecryptBuilder aes256IVSpecEncryption(int iterationCount) {
        return aesIVSpecEncryption(iterationCount, 256);
    }

    private EnDecryptBuilder aesIVSpecEncryption(int iterationCount, int keyLength) {
        cipherGenerator = aesIVSpecCBCPaddedCipherFunction(iterationCount, keyLength);
        return this;
    }

    /**
     * Make the {@link EnDecrypt} to use <b>AES128</b>
     * The {code iterationCount} will be #{@link EnDecryptBuilder#DEFAULT_ITERATION_COUNT DEFAULT_ITERATION_COUNT}
     */
    public EnDecryptBuilder aes128GCMEncryption() {
        return aes128GCMEncryption(DEFAULT_ITERATION_COUNT);
    }

    /**
     * Make the {@link EnDecrypt} to use <b>AES128</b>
     */
    public EnDecryptBuilder aes128GCMEncryption(int iterationCount) {
        return aesGCMEncryption(iterationCount, 128);
    }

    /**
     * Make the {@link EnDecrypt} to use <b>AES256</b>
     * The {code iterationCount} will be #{@link EnDecryptBuilder#DEFAULT_ITERATION_COUNT DEFAULT_ITERATION_COUNT}
     */
    public EnDecryptBuilder aes256GCMEncryption() {
        return aes256GCMEncryption(DEFAULT_ITERATION_COUNT);
    }

    /**
     * Make the {@link EnDecrypt} to use <b>AES256</b>
     */
    public EnDecryptBuilder aes256GCMEncryption(int iterationCount) {
        return aesGCMEncryption(iterationCount, 256);
    }

    private EnDecryptBuilder aesGCMEncryption(int iterationCount, int keyLength) {
        cipherGenerator = aesGCMSpecNoPaddedCipherFunction(iterationCount, keyLength);
        return this;
    }

    /**
     * Make the {@link EnDecrypt} to use <b>Blowfish</b> algorithm
     */
    public EnDecryptBuilder blowfishEncryption() {
        cipherGenerator = blowfishCypherFunction();
        return this;
    }

    /**
     * For customizing how bytes are encoded into strings
     */
    public EnDecryptBuilder encoder(Function<byte[], String> encoder) {
        this.encoder = encoder;
        return this;
    }

    /**
     * For customizing how strings are decoded into bytes
     */
    public EnDecryptBuilder decoder(Function<String, byte[]> decoder) {
        this.decoder = decoder;
        return this;
    }

    public EnDecrypt build() {
        Objects.requireNonNull(key, "Key should be provided");
        return new DefaultEnDecrypt(key, saltSize, encoder, decoder, cipherGenerator);
    }

    static CipherGenerator aesIVSpecCBCPaddedCipherFunction(int iterationCount, int keyLength) {
        return cipherGenerator("AES/CBC/PKCS5Padding", EnDecryptBuilder::ivParameterSpec, aesSecretKeySpecFunction(iterationCount, keyLength));
    }

    static CipherGenerator aesGCMSpecNoPaddedCipherFunction(int iterationCount, int keyLength) {
        return cipherGenerator("AES/GCM/NoPadding", EnDecryptBuilder::gcmParameterSpec, aesSecretKeySpecFunction(iterationCount, keyLength));
    }

    static IvParameterSpec ivParameterSpec(byte[] ivBlock) {
        return new IvParameterSpec(ivBlock);
    }

    static GCMParameterSpec gcmParameterSpec(byte[] block) {
        return new GCMParameterSpec(128, block);
    }

    static BiFunction<char[], byte[], SecretKeySpec> aesSecretKeySpecFunction(int iterationCount, int keyLength) {
        return (encryptionKey, saltBytes) -> secretKeySpec(
                encryptionKey,
                saltBytes,
                iterationCount,
                keyLength,
                SECRET_KEY_ALGORITHM,
                "AES");
    }

    static SecretKeySpec secretKeySpec(
            char[] encryptionKey,
            byte[] saltBytes,
            int iterationCount,
            int keyLength,
            String secretKeyAlgorithm,
            String secretKeySpecAlgorithm)
    {
        try {
            PBEKeySpec spec = new PBEKeySpec(encryptionKey, saltBytes, iterationCount, keyLength);
            SecretKey secretkey = SecretKeyFactory.getInstance(secretKeyAlgorithm).generateSecret(spec);
            return new SecretKeySpec(secretkey.getEncoded(), secretKeySpecAlgorithm);
        } catch (GeneralSecurityException ex) {
            throw checkForInvalidKeyException(ex);
        }
    }

    private static final String SECRET_KEY_ALGORITHM = "PBKDF2WithHmacSHA1";

    private EnDecryptBuilder() {
        this.encoder = bytes -> Base64.getEncoder().encodeToString(bytes);
        this.decoder = s -> Base64.getDecoder().decode(s);
        this.saltSize = 20;
    }

    private static CipherGenerator cipherGenerator(
            final String algorithm,
            final Function<byte[], AlgorithmParameterSpec> parameterSpecFunction,
            final BiFunction<char[], byte[], SecretKeySpec> secretKeySpecFunction)
    {
        return (encryptMode, salt, key) -> {
            try {
                final Cipher cipher = Cipher.getInstance(algorithm);
                final byte[] iv = new byte[cipher.getBlockSize()];
                final AlgorithmParameterSpec spec = parameterSpecFunction.apply(iv);
                final SecretKeySpec keySpec = secretKeySpecFunction.apply(key, salt);
                cipher.init(encryptMode, keySpec, spec);
                return cipher;
            } catch (GeneralSecurityException ex) {
                throw checkForInvalidKeyException(ex);
            }
        };
    }

    static CipherGenerator blowfishCypherFunction() {
        BiFunction<char[], byte[], SecretKeySpec> blowfishSecretKeySpec = (encryptionKey, saltBytes) -> secretKeySpec(
                encryptionKey,
                saltBytes,
                4096,
                128,
                SECRET_KEY_ALGORITHM,
                "Blowfish");
        return cipherGenerator("Blowfish/CBC/PKCS5Padding", EnDecryptBuilder::ivParameterSpec, blowfishSecretKeySpec);
    }

    private static RuntimeException checkForInvalidKeyException(GeneralSecurityException ex) {
        if (ex instanceof InvalidKeyException && ex.getMessage().contains("Illegal key size")) {
            return new RuntimeException("Possible reason for exception: The jre used should contain unlimited strength jce jars", ex);
        } else {
            return new RuntimeException(ex);
        }
    }

}
