/*
 * Inserts three province rows with codes starting with T into tprovince and fills a Suggester
 * through TestSuggest.addSamplingDatas. It expects a near-miss query to get the first name as the
 * top suggestion.
 */
package com.fs.dev.search.test;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.Statement;

import com.fs.dev.search.Suggester;

import org.junit.Test;

/** Needs the tsodb database of src/main/sql/tsodb.sql, served as .ci/run does. */
public class TestSuggestTest {

    @Test
    public void suggestsProvinceNamesFromDatabase()
        throws Exception
    {
        // "replace into" keeps the insert from failing on rows left over from an earlier run.
        execute("replace into tprovince values "
                + "('T50', 'เชียงใหม่'), ('T63', 'ตาก'), ('T52', 'ลำปาง')");
        try {
            Suggester suggester = new Suggester();
            TestSuggest.addSamplingDatas(suggester);
            assertEquals("เชียงใหม่", suggester.search("เชียงใม่")[0]);
        } finally {
            // Runs in finally, so the rows whose code starts with T are removed even when the
            // assertion fails.
            execute("delete from tprovince where provincecode like 'T%'");
        }
    }

    private static void execute(String sql)
        throws Exception
    {
        try (Connection conn = TestSuggest.getConnection();
             Statement stm = conn.createStatement()) {
            stm.executeUpdate(sql);
        }
    }
}
