package com.fs.dev.search;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.store.FSDirectory;

/**
 * Indexes the files of a folder into a search index on disk.
 */
public class Indexer {

    IndexWriter writer;

    /**
     * Creates an instance that builds the index in indexDir afresh.
     * @param indexDir [String] index folder, created if absent
     */
    public Indexer(String indexDir)
        throws IOException
    {
        IndexWriterConfig config = new IndexWriterConfig(new StandardAnalyzer());
        // CREATE mode drops any index already in indexDir, so each run starts empty instead of
        // adding a second copy of every file.
        config.setOpenMode(IndexWriterConfig.OpenMode.CREATE);
        writer = new IndexWriter(FSDirectory.open(Paths.get(indexDir)), config);
    }

    /**
     * Adds a document for each file of dataDir that the filter accepts.
     * @param dataDir [String] folder of the files
     * @param filter [FileFilter]
     * @return int number of files indexed
     */
    public int createIndex(String dataDir, FileFilter filter)
        throws IOException
    {
        // listFiles returns null when dataDir is missing or not a folder, hence the check. An
        // empty folder gives an empty array and a count of 0.
        File[] files = new File(dataDir).listFiles();
        if (files == null)
            throw new IOException(dataDir + " not found");
        int count = 0;
        for (File file : files) {
            // Subfolders are skipped, not descended into.
            if (file.isFile() && filter.accept(file)) {
                String text = new String(Files.readAllBytes(file.toPath()),
                                         StandardCharsets.UTF_8);
                Document doc = new Document();
                // contents is analyzed for search but not stored. filepath is stored and indexed
                // as one untokenized term, so hits can return it and it matches only exactly.
                doc.add(new TextField("contents", text, Field.Store.NO));
                doc.add(new StringField("filepath", file.getPath(),
                                        Field.Store.YES));
                writer.addDocument(doc);
                count++;
            }
        }
        return count;
    }

    /**
     * Commits and closes the index.
     */
    public void close()
        throws IOException
    {
        // Closing commits the added documents; until then a searcher sees none of them.
        writer.close();
    }
}
