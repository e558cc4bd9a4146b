/*
 * A FileFilter whose accept returns true for every pathname.
 */
package com.fs.dev.search;

import java.io.File;
import java.io.FileFilter;

public class AllFileFilter implements FileFilter {

    public boolean accept(File pathname) {
        return true;
    }
}
