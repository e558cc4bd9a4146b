package com.fs.dev.search;

import java.io.IOException;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.search.spell.Dictionary;
import org.apache.lucene.search.spell.PlainTextDictionary;
import org.apache.lucene.search.spell.SpellChecker;
import org.apache.lucene.store.RAMDirectory;

/**
 * Suggests the words of a dictionary most like a text, with a memory
 * spell checker index.
 */
public class Suggester {

    SpellChecker spellChecker;
    /**
     * Words from buildDictionary wait here, one per line, until closeWriter indexes them.
     */
    StringBuilder words = new StringBuilder();

    /**
     * Creates an instance with an empty dictionary.
     */
    public Suggester() {
        try {
            // The spell index lives in memory only and is lost with the instance.
            spellChecker = new SpellChecker(new RAMDirectory());
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    /**
     * Creates an instance with the words of a text file, one a line, UTF-8.
     * @param filename [String]
     */
    public Suggester(String filename) {
        this();
        // Checked first so that a missing file gives an IllegalArgumentException naming it.
        if (filename == null || !Files.isReadable(Paths.get(filename)))
            throw new IllegalArgumentException(filename + " not found");
        try {
            indexDictionary(new PlainTextDictionary(Paths.get(filename)));
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    /**
     * Adds the value of a field of each row of the specified ResultSet;
     * closeWriter() then adds them to the dictionary.
     * @param rs [ResultSet]
     * @param fieldName [String]
     */
    public void buildDictionary(ResultSet rs, String fieldName)
        throws SQLException
    {
        while (rs.next()) {
            String word = rs.getString(fieldName);
            // Null values are skipped. A value holding a line break becomes several words, since
            // the dictionary is read one word a line.
            if (word != null)
                words.append(word).append('\n');
        }
    }

    /**
     * Adds the words of buildDictionary() to the dictionary.
     */
    public void closeWriter()
        throws IOException
    {
        indexDictionary(new PlainTextDictionary(
                new StringReader(words.toString())));
        // Cleared so that a later closeWriter does not index the same words again.
        words.setLength(0);
    }

    protected void indexDictionary(Dictionary dictionary)
        throws IOException
    {
        // true asks for a full merge after adding; words already in the spell index are not added
        // twice.
        spellChecker.indexDictionary(dictionary, new IndexWriterConfig(), true);
    }

    /**
     * Returns the words most like text, best first.
     * @param text [String]
     * @return String[] at most EntityConstants.MAX_ENTITY words
     */
    public String[] search(String text)
        throws IOException
    {
        // Best match first, at most EntityConstants.MAX_ENTITY entries.
        return spellChecker.suggestSimilar(text, EntityConstants.MAX_ENTITY);
    }
}
