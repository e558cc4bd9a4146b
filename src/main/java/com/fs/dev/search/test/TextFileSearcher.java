/*
 * Indexes each line of a text file as one document in a SearchEngine and runs searches against it.
 * main takes the file, a first search text and an optional encoding from the arguments. It then
 * runs that search and keeps reading queries from standard input until a blank line or end of
 * input, then closes the engine. The index is built lazily by ensureSearchEngine on the first
 * search, so setEncoding must be called before that first search to affect how the file is read.
 */
package com.fs.dev.search.test;

import com.fs.dev.search.EntityConstants;
import com.fs.dev.search.SearchEngine;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.lucene.document.Document;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TopDocs;

/**
 * TextFileSearcher.java.
 * Description: 
 *   a class represents text file searcher.
 *   all index words are extracted from a text file.
 *   each line in text file has one index word.
 */
public class TextFileSearcher {

	/**
	 * Stays null until the first search builds the index; close uses null to mean there is nothing
	 * to close.
	 */
	private SearchEngine searcher;
	/**
	 * Charset name used to decode the file; main replaces it with the third argument when one is
	 * given.
	 */
	private String encoding = "UTF-8";
	private String filename = null;
	
	public TextFileSearcher(String filename) {
	    this.filename = filename;
	}

	public static void main(String[] args) {
		try {
			String fileEncoding = null;
			String filename = null;
			String text = "ตาก";
			if (args.length > 0)
				filename = args[0];
			if (args.length > 1)
			    text = args[1];
			if (args.length > 2)
			    fileEncoding = args[2];
			
			System.out.println("file = " + filename + ", text = " + text);
			if (filename != null && filename.length() > 0) {
		
			    TextFileSearcher test = new TextFileSearcher(filename);
			    if (fileEncoding != null)
			        test.setEncoding(fileEncoding);
			    
			    BufferedReader reader = new BufferedReader(
			            new InputStreamReader(System.in));
			    
			    if (text == null) {
    			    System.out.print("Enter text (press ENTER key to exit): ");
    			    text = reader.readLine();
			    }
			    
			    // A whitespace-only line, or null from readLine at end of input, ends the query
			    // loop.
			    while (text != null && text.trim().length() > 0) {
			        test.search(text);
			        System.out.print("Enter text (press ENTER key to exit): ");
			        text = reader.readLine();
	            }
			    
			    test.close();
			} else {
			    System.out.println("USAGE: " + TextFileSearcher.class + " text-file text-search [file-encoding]");
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	protected void addSamplingDatas(String filename, SearchEngine searcher) throws Exception {
		File file = new File(filename);
		// A missing file is reported as an IOException naming the file, which main prints as a
		// stack trace.
		if (!file.exists()) {
		    throw new IOException(filename + " not found");
		}
		
		FileInputStream fis = new FileInputStream(file);
		InputStreamReader stream = new InputStreamReader(fis, getEncoding());
		BufferedReader reader = new BufferedReader(stream);
		
		String line = reader.readLine();
		while (line != null) {
		    // Every line, empty ones included, becomes its own document, so hits map one-to-one to
		    // file lines.
		    searcher.addDocument(line);
			line = reader.readLine();
		}
		
		searcher.closeWriter();
	}
	
	protected void ensureSearchEngine() throws Exception {
	    // Only the first call builds the index; later calls reuse the same engine and do not
	    // reread the file.
	    if (searcher == null) {
	        searcher = new SearchEngine();
	        addSamplingDatas(getFileName(), searcher);
	        searcher.closeWriter();
	    }
	}
	
	public void close() throws Exception {
	    if (searcher != null) {
	        searcher.close();
	    }
	}
		
	public String getEncoding() {
        return encoding;
    }

    public String getFileName() {
        return filename;
    }

    /**
     * Returns the stored entity text of each hit in the order the engine returns them and prints
     * each with its score. The result is null only when the hits carry no ScoreDoc array.
     */
    public List<String> search(String searchString) throws Exception {
	    ArrayList<String> result = null;
	    
	    ensureSearchEngine();
	    
	    // The timing covers only the engine query, not the index build done by ensureSearchEngine
	    // above.
	    long startTime = System.currentTimeMillis();
		TopDocs hits = searcher.search(searchString);
		long endTime = System.currentTimeMillis();
		System.out.println(hits.totalHits + " documents found. time : " + (endTime - startTime) + " ms.");
		
		ScoreDoc[] scoreDocs = hits.scoreDocs;
		if (scoreDocs != null) {
			result = new ArrayList<String>();
			
			for (int i = 0; i < scoreDocs.length; i++) {
				ScoreDoc scoreDoc = scoreDocs[i];
				Document doc = searcher.getDocument(scoreDoc);
				String str = doc.get(EntityConstants.THE_ENTITY);
				System.out.println((i + 1) + ". " + str + " - " + scoreDoc.score);
				result.add(str);
			}
		}
		
		return result;
	}

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

}
