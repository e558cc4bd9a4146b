/*
 * Drives the JISearch window without a user. One test loads a three-word file as the dictionary
 * and expects both search and search1 to put the near miss first. It also expects the window's
 * text area to list that word numbered. The other test expects an IllegalArgumentException when
 * searching before any dictionary is opened. Each test disposes the window in a finally block.
 */
package com.fs.dev.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JTextArea;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Needs a display: the README's test command runs it under Xvfb. */
public class JISearchTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void suggestsFromOpenedDictionary()
        throws Exception
    {
        File dict = tmp.newFile("words.txt");
        Files.write(dict.toPath(), "apple\nbanana\norange\n".getBytes(StandardCharsets.UTF_8));
        JISearch window = new JISearch();
        try {
            window.openDictionary(dict.getPath(), null);
            assertEquals("banana", window.search("banan").get(0));
            // textArea returns null when the window has no JTextArea, and this line would then
            // fail with a NullPointerException rather than an assertion.
            assertTrue(textArea(window).getText().contains("1. banana"));
            assertEquals("banana", window.search1("banan").get(0));
        } finally {
            // Disposing in finally frees the window even when an assertion fails.
            window.dispose();
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void searchBeforeAnyDictionaryFails()
        throws Exception
    {
        JISearch window = new JISearch();
        try {
            window.search("banan");
        } finally {
            window.dispose();
        }
    }

    /**
     * Depth-first over nested containers; returns the first JTextArea met, or null when none is
     * found.
     */
    private static JTextArea textArea(Container container) {
        for (Component child : container.getComponents()) {
            if (child instanceof JTextArea)
                return (JTextArea) child;
            if (child instanceof Container) {
                JTextArea area = textArea((Container) child);
                if (area != null)
                    return area;
            }
        }
        return null;
    }
}
