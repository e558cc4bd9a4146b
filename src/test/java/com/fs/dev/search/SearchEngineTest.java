/*
 * Exercises SearchEngine on data held in memory. One test adds documents one at a time with an id.
 * The other adds the rows of a ResultSet under a chosen search key. Both call closeWriter after
 * adding and before searching.
 */
package com.fs.dev.search;

import static org.junit.Assert.assertEquals;

import java.sql.Types;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetMetaDataImpl;
import javax.sql.rowset.RowSetProvider;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TopDocs;
import org.junit.Test;

public class SearchEngineTest {

    @Test
    public void fuzzySearchFindsNearMissWithItsId()
        throws Exception
    {
        SearchEngine engine = new SearchEngine();
        engine.addDocument("banana", "7");
        engine.addDocument("orange", "8");
        engine.closeWriter();

        // "banan" is one letter short of "banana" and far from "orange", so exactly one hit is
        // expected.
        TopDocs hits = engine.search("banan");
        assertEquals(1, hits.totalHits);
        Document doc = engine.getDocument(hits.scoreDocs[0]);
        assertEquals("banana", doc.get(EntityConstants.THE_ENTITY));
        assertEquals("7", doc.get(EntityConstants.THE_ID));
        // The same text with false is expected to find nothing, so only the default search reaches
        // the near miss.
        assertEquals(0, engine.search("banan", false).totalHits);
    }

    @Test
    public void findsResultSetRowsUnderSearchKey()
        throws Exception
    {
        // The CachedRowSet needs column metadata before moveToInsertRow can accept values: two
        // VARCHAR columns, code and name.
        RowSetMetaDataImpl meta = new RowSetMetaDataImpl();
        meta.setColumnCount(2);
        meta.setColumnName(1, "code");
        meta.setColumnType(1, Types.VARCHAR);
        meta.setColumnName(2, "name");
        meta.setColumnType(2, Types.VARCHAR);
        CachedRowSet rs = RowSetProvider.newFactory().createCachedRowSet();
        rs.setMetaData(meta);
        // The middle row has a null name, to check that such a row is still added.
        for (String[] row : new String[][] {{"50", "chiangmai"}, {"57", null}, {"63", "tak"}}) {
            rs.moveToInsertRow();
            rs.updateString(1, row[0]);
            rs.updateString(2, row[1]);
            rs.insertRow();
        }
        rs.moveToCurrentRow();
        // The cursor is left after the last row, and the asserts below still expect all three rows
        // to be searchable.
        rs.afterLast();

        SearchEngine engine = new SearchEngine();
        // The search key is set before addDocument, naming the column that text searches use.
        engine.setSearchKey("name");
        engine.addDocument(rs, "code", "name");
        engine.closeWriter();

        TopDocs hits = engine.search("tak", false);
        assertEquals(1, hits.totalHits);
        assertEquals("63", engine.getDocument(hits.scoreDocs[0]).get("code"));
        assertEquals(1, engine.search("chiangmai", false).totalHits);
        // Found by an exact term on code: the row whose name is null is expected to be in the
        // index.
        assertEquals(1, engine.search(new TermQuery(new Term("code", "57"))).totalHits);
    }
}
