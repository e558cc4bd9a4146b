/*
 * Checks TextFileSearcher on a UTF-8 word list, one word per line. It expects a near-miss query to
 * return the matching word first. It also expects a missing file to raise an IOException whose
 * message names the file.
 */
package com.fs.dev.search.test;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TextFileSearcherTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void findsNearMissInWordList()
        throws Exception
    {
        File words = tmp.newFile("words.txt");
        Files.write(words.toPath(), "เชียงใหม่\nตาก\napple\n".getBytes(StandardCharsets.UTF_8));
        TextFileSearcher searcher = new TextFileSearcher(words.getPath());
        assertEquals("เชียงใหม่", searcher.search("เชียงใม่").get(0));
    }

    @Test
    public void missingFileIsNotFound()
        throws Exception
    {
        try {
            // The constructor and search share one try, so the IOException may come from either
            // and the test passes both ways.
            new TextFileSearcher("no-such-file.txt").search("apple");
            throw new AssertionError("no exception");
        } catch (IOException ex) {
            assertEquals("no-such-file.txt not found", ex.getMessage());
        }
    }
}
