package com.fs.dev.search;

import java.io.IOException;
import java.sql.ResultSet;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.TextField;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.RAMDirectory;

/**
 * Lucene index held in memory. Documents are added through the writer and committed by
 * closeWriter, and only then should searching start: the reader opened on the first search is
 * never reopened, so later additions are not seen.
 */
public class SearchEngine {

    IndexWriter writer;
    IndexSearcher indexSearcher;
    QueryParser queryParser;
    Directory index;
    /**
     * Field that unqualified query terms are matched against; null means
     * EntityConstants.THE_ENTITY.
     */
    String searchKey;

    /**
     * Creates an instance with a memory search index and the default key name.<br>
     */
    public SearchEngine()
        throws Exception
    {
        this(EntityConstants.THE_ENTITY);
    }


    /**
     * Creates an instance with a memory search index.
     * @param keyName [String] key name to search
     */
    public SearchEngine(String keyName)
        throws Exception
    {
        searchKey = keyName;
        index = new RAMDirectory();
        StandardAnalyzer analyzer = new StandardAnalyzer();
        IndexWriterConfig config = new IndexWriterConfig(analyzer);
        writer = new IndexWriter(index, config);
    }

    protected void ensureOpened()
        throws Exception
    {
        // Opened once. The parser takes the search key as it is at this moment, so setSearchKey
        // after the first search does not change parsing.
        if (indexSearcher == null) {
            IndexReader reader = DirectoryReader.open(index);
            indexSearcher = new IndexSearcher(reader);

            /*
             * Creates a QueryParser
             * 1st param : Text/Default search key
             * 2nd param : Analyzer
             */
            queryParser = new QueryParser(getSearchKey(), new StandardAnalyzer());
        }
    }

    /**
     * Returns search index directory.<br>
     * <br>Misc : [Directory]
     */
    public Directory getDirectory() {
        return index;
    }

    /**
     * Adds a document for each row of the specified ResultSet.<br>
     * @param writer [IndexWriter] IndexWriter object
     * @param rs [ResultSet]
     * @param fields [String[]] field names to be store
     */
    public void addDocument(IndexWriter writer, ResultSet rs,
                            String ... fields)
        throws Exception
    {
        if (rs == null)
            return;
        // Rewinds a cursor already at or past the end so every row is read. This needs a
        // scrollable ResultSet, since beforeFirst fails on a forward-only one.
        if (rs.isLast() || rs.isAfterLast())
            rs.beforeFirst();
        while (rs.next()) {
            // With no field names the rows are still consumed but nothing is indexed. A row whose
            // listed columns are all null is still added, as an empty document.
            if (fields != null) {
                Document doc = new Document();
                for (String fieldName : fields) {
                    String value = fieldName == null ? null
                                   : rs.getString(fieldName);
                    if (value != null) {
                        doc.add(new TextField(fieldName,
                             value,
                             Field.Store.YES));
                    }
                }
                writer.addDocument(doc);
            }
        }
    }

    /**
     * Adds a document with specified key and value pair.<br>
     * @param writer [IndexWriter] IndexWriter object
     * @param entity [String] value
     * @param id [String] key
     * @exception Exception
     */
    public void addDocument(IndexWriter writer, String entity, String id)
        throws Exception
    {
        Document doc = new Document();
        // entity must not be null, since Lucene rejects a null field value. The id is a tokenized
        // TextField too, so it is analyzed rather than matched exactly.
        doc.add(new TextField(EntityConstants.THE_ENTITY,
                               entity, Field.Store.YES));
        if (id != null) {
            doc.add(new TextField(EntityConstants.THE_ID, id, Field.Store.YES));
        }
        writer.addDocument(doc);
    }

    /**
     * Adds a document for each row of the specified ResultSet.
     * @param rs [ResultSet]
     * @param fields [String[]] field names to be store
     */
    public void addDocument(ResultSet rs, String ... fields)
        throws Exception
    {
        addDocument(writer, rs, fields);
    }

    /**
     * Adds a document with specified value.
     * @param entity [String]
     */
    public void addDocument(String entity)
        throws Exception
    {
        addDocument(writer, entity, null);
    }

    /**
     * Adds a document with specified key and value pair.
     * @param entity [String] value
     * @param id [String] key
     * @exception Exception thrown if fail to access the index
     */
    public void addDocument(String entity, String id)
        throws Exception
    {
        addDocument(writer, entity, id);
    }

    /**
     * Closes the searcher; currently does nothing.
     */
    public void close()
        throws IOException
    {
    }

    /**
     * Close IndexWriter and Indexes.
     */
    public void closeWriter()
        throws IOException
    {
        // A second call does nothing. Closing commits the added documents; after it, addDocument
        // fails.
        if ((writer != null) && writer.isOpen())
            writer.close();
    }

    /**
     * Return Document
     * @param scoreDoc [ScoreDoc]
     * @return Document<br>
     * Misc:Document object corresponded to
     * a ScoreDoc (TopDocs.scoreDocs)
     */
    public Document getDocument(ScoreDoc scoreDoc)
        throws Exception
    {
        ensureOpened();
        return indexSearcher.doc(scoreDoc.doc);
    }

    /**
     * Search Key
     * @return String<br>
     * Misc:Key name to search as FieldName.
     */
    public String getSearchKey() {
        return searchKey == null ? EntityConstants.THE_ENTITY: searchKey;
    }

    /**
     * Search by Query object.
     * @param querySearch [Query]
     * @return TopDocs
     * @throws Exception
     */
    public TopDocs search(Query querySearch)
        throws Exception
    {
        return search(querySearch, EntityConstants.MAX_ENTITY);
    }

    /**
     * Search by Query object.
     * @param querySearch [Query]
     * @param max [int] number of docment to return
     * @return TopDocs
     * @throws Exception
     */
    public TopDocs search(Query querySearch, int max)
        throws Exception
    {
        ensureOpened();
        return indexSearcher.search(querySearch, max);
    }

    /**
     * Search by String object with all of EntityConstants.MAX_ENTITY documents
     * @param searchString [String]
     * @return TopDocs
     * @throws Exception
     */
    public TopDocs search(String searchString)
        throws Exception
    {
        return search(searchString, EntityConstants.MAX_ENTITY);
    }

    /**
     * Search by String object with all of EntityConstants.MAX_ENTITY documents
     * @param searchString [String]
     * @param fuzzy [boolean] true -> fuzzy search, false -> accurate search
     * @return TopDocs
     * @throws Exception
     */
    public TopDocs search(String searchString, boolean fuzzy)
        throws Exception
    {
        return search(searchString, EntityConstants.MAX_ENTITY, fuzzy);
    }

    /**
     * Fuzzy search by String object with [int] max documents
     * @param searchString [String]
     * @param max [int] number of docment to return
     * @return TopDocs
     * @throws Exception
     */
    public TopDocs search(String searchString, int max)
        throws Exception
    {
        // A plain string search is fuzzy by default.
        return search(searchString, max, true);
    }

    /**
     * Search by String object with [int] max documents
     * @param searchString [String]
     * @param max [int] number of docment to return
     * @param fuzzy [boolean] true -> fuzzy search, false -> accurate search
     * @return TopDocs
     * @throws Exception
     */
    public TopDocs search(String searchString, int max, boolean fuzzy)
        throws Exception
    {
        ensureOpened();
        // Makes only the last term fuzzy: "apple pie" becomes "apple pie~", so just "pie" is
        // fuzzy. A string already ending in '~' is left as is, and an empty string throws
        // StringIndexOutOfBoundsException here.
        if (fuzzy && searchString.charAt(searchString.length() - 1) != '~')
                searchString += '~';
        // Malformed query syntax propagates as ParseException.
        Query query = queryParser.parse(searchString);
        return indexSearcher.search(query, max);
    }

    /**
     * Sets Search Key FieldName.<br>
     * @param keyName [String]
     */
    public void setSearchKey(String keyName) {
        searchKey = keyName;
    }
}
