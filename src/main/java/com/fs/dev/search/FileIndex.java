/*
 * Command-line entry point that builds an index from a data folder and reports how long it took.
 * main reads optional index and data folder paths from args and then calls createIndex.
 * createIndex hands both paths and an accept-everything filter to Indexer, and prints the count
 * Indexer returns along with the elapsed milliseconds.
 */
package com.fs.dev.search;

import java.io.IOException;

public class FileIndex {

    /**
     * Constructs the instance.
     */
    public FileIndex() {
    }

    public static void main(String[] args) {
        try {
            String indexDir = "D:\\Lucene\\Index";
            String dataDir = "D:\\Lucene\\Data";

            // args[0] overrides the index folder and args[1] overrides the data folder; with no
            // args both defaults are used.
            if (args.length > 0)
                indexDir = args[0];

            if (args.length > 1)
                dataDir = args[1];

            FileIndex test = new FileIndex();
            test.createIndex(indexDir, dataDir);
        } catch (Exception ex) {
            // Any failure is printed with its stack trace and not rethrown, so the program simply
            // ends.
            ex.printStackTrace();
        }
    }

    private void createIndex(String indexDir, String dataDir)
        throws IOException
    {
        // The timer starts only after the Indexer is built and stops before close, so the printed
        // milliseconds cover only the createIndex call.
        Indexer indexer = new Indexer(indexDir);
        int numIndexed;
        long startTime = System.currentTimeMillis();
        // AllFileFilter accepts every pathname, so this filter itself excludes nothing.
        numIndexed = indexer.createIndex(dataDir, new AllFileFilter());
        long endTime = System.currentTimeMillis();
        indexer.close();
        System.out.println(numIndexed + " File indexed, time : "
                           + (endTime - startTime)
                           + " ms.");
    }
}
