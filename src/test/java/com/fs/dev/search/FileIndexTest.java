/*
 * Checks that a folder can be indexed through FileIndex.main and read back through FileSearcher,
 * and checks the message Indexer gives for a missing data folder. The first test runs the command
 * twice on the same index folder and captures its standard output each time. It then expects a
 * single hit for one word and the stored path of that file. It also expects searching after close
 * to fail. A temporary folder holds both the data and the index, so each run starts empty.
 */
package com.fs.dev.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.lucene.search.TopDocs;
import org.apache.lucene.store.AlreadyClosedException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileIndexTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void indexesFolderAndSearcherFindsFile()
        throws Exception
    {
        File data = tmp.newFolder("data");
        File lucene = new File(data, "lucene.txt");
        Files.write(lucene.toPath(), "lucene indexes files".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(data, "fox.txt").toPath(), "quick brown fox".getBytes(StandardCharsets.UTF_8));
        // The subfolder must not be counted, because createIndex keeps only entries for which
        // isFile() is true; the expected count of 2 depends on that.
        new File(data, "folder").mkdir();
        String index = new File(tmp.getRoot(), "index").getPath();

        for (int run = 0; run < 2; run++) {
            String out = runFileIndex(index, data.getPath());
            // Passing out as the message shows the whole captured output when the prefix check
            // fails.
            assertTrue(out, out.startsWith("2 File indexed, time : "));
        }

        FileSearcher searcher = new FileSearcher(index);
        TopDocs hits = searcher.search("lucene");
        // Two runs but one hit: the second run is expected to replace the index, not add to it,
        // which the CREATE open mode in Indexer provides.
        assertEquals(1, hits.totalHits);
        // Only filepath is stored (Field.Store.YES), so it is the one field a hit can return;
        // contents is indexed but not stored.
        assertEquals(lucene.getPath(),
                     searcher.getDocument(hits.scoreDocs[0]).get("filepath"));
        searcher.close();
        // The empty catch is the passing path; reaching the AssertionError means the closed
        // searcher still answered.
        try {
            searcher.search("lucene");
            throw new AssertionError("searched after close");
        } catch (AlreadyClosedException ex) {
        }
    }

    @Test
    public void missingDataFolderIsNamed()
        throws Exception
    {
        Indexer indexer = new Indexer(tmp.newFolder("index").getPath());
        try {
            // listFiles() returns null for a folder that does not exist, and createIndex turns
            // that into an IOException of dataDir plus " not found".
            indexer.createIndex("no-such-folder", new AllFileFilter());
            throw new AssertionError("no exception");
        } catch (IOException ex) {
            assertEquals("no-such-folder not found", ex.getMessage());
        }
        indexer.close();
    }

    /**
     * Redirects System.out into a buffer while main runs, and the finally block restores it even
     * if main throws.
     */
    private static String runFileIndex(String... args) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer));
        try {
            FileIndex.main(args);
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }
}
