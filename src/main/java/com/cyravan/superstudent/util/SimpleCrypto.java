/*
 * Exposes one static decode call that always throws, so callers must catch the exception and use
 * the field text unchanged.
 */
package com.cyravan.superstudent.util;

/**
 * Decoder of the question bank's protected fields. Its algorithm is not part of this project, so
 * every call fails and the caller keeps the text as it is: the shipped bank holds plain text.
 */
public class SimpleCrypto {
    public static String decodeValue(String key, String cipherText) throws Exception {
        throw new UnsupportedOperationException("no decoder for the question bank");
    }
}
