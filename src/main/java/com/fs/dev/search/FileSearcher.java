/*
 * Searches an existing on-disk Lucene index. The constructor opens the directory and one reader
 * and keeps them for the object's lifetime, so later changes to the index are not seen. String
 * queries are parsed with StandardAnalyzer, and bare terms match the "contents" field. Each search
 * returns the top hits as TopDocs, and getDocument turns a hit back into its stored Document. Call
 * close once when finished to release the reader and then the directory.
 */
package com.fs.dev.search;

import java.nio.file.Paths;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;

public class FileSearcher {

    /**
     * These three are set once in the constructor and shared by every search and by close.
     */
    IndexSearcher indexSearcher;
    QueryParser queryParser;
    Directory indexDirectory;

    public FileSearcher(String indexDirectoryPath)
        throws Exception
    {
        indexDirectory =
            FSDirectory.open(Paths.get(indexDirectoryPath));
        // The reader is a point-in-time view of the index as it was when this object was built.
        IndexReader reader = DirectoryReader.open(indexDirectory);
        indexSearcher = new IndexSearcher(reader);

        // Terms written without a field prefix search "contents"; a query such as "title:foo"
        // still searches another field.
        queryParser = new QueryParser("contents",
                                      new StandardAnalyzer());
    }

    public void close()
        throws Exception
    {
        // The reader is closed before the directory it reads from.
        indexSearcher.getIndexReader().close();
        indexDirectory.close();
    }

    public Document getDocument(ScoreDoc scoreDoc)
        throws Exception
    {
        // scoreDoc.doc is an internal document number that is only valid for this searcher's
        // reader.
        return indexSearcher.doc(scoreDoc.doc);
    }

    public TopDocs search(Query query)
        throws Exception
    {
        // Without an explicit max, at most 10 hits are returned.
        return search(query, 10);
    }

    public TopDocs search(Query query, int max)
        throws Exception
    {
        return indexSearcher.search(query, max);
    }

    public TopDocs search(String searchQuery)
        throws Exception
    {
        return search(searchQuery, 10);
    }

    public TopDocs search(String searchQuery, int max)
        throws Exception
    {
        // Invalid query syntax makes parse throw, and nothing is searched.
        Query query = queryParser.parse(searchQuery);
        return indexSearcher.search(query, max);
    }


}
