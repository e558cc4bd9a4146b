/*
 * Shared document field names and a default result limit of 10.
 */
package com.fs.dev.search;

public class EntityConstants {

    public static final String THE_ENTITY = "entity";
    public static final String THE_ID = "id";

    public static final int MAX_ENTITY = 10;

}
