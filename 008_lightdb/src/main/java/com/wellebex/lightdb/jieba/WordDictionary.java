package com.wellebex.lightdb.jieba;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/**
 * The dictionary of com.huaban.analysis.jieba, which loads a user dictionary from a stream too.
 */
public class WordDictionary {

    private static final WordDictionary INSTANCE = new WordDictionary();

    public static WordDictionary getInstance() {
        return INSTANCE;
    }

    /**
     * Loads a user dictionary (one "word freq" line each, UTF-8) from the stream.
     */
    public void loadUserDict(InputStream in) {
        try {
            // The library's loadUserDict here takes a file path, so the stream is spooled to a
            // temp file first.
            Path file = Files.createTempFile("jieba", ".dict");
            try {
                Files.copy(in, file, StandardCopyOption.REPLACE_EXISTING);
                com.huaban.analysis.jieba.WordDictionary.getInstance().loadUserDict(file, StandardCharsets.UTF_8);
            } finally {
                // The temp file is deleted even when loading fails. The input stream is left open
                // for the caller to close.
                Files.deleteIfExists(file);
            }
        } catch (IOException e) {
            // IO failures are rethrown unchecked, so the method declares no throws clause.
            throw new UncheckedIOException(e);
        }
    }
}
