/*
 * Loads province names from a database table into a Suggester dictionary, then looks up one text
 * and prints the matches. main builds the Suggester and fills it through addSamplingDatas, which
 * has to finish before search is called.
 */
package com.fs.dev.search.test;

import com.fs.dev.search.Suggester;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class TestSuggest {

	public TestSuggest() {
	}

	public static void addSamplingDatas(Suggester dictProvider) throws Exception {
		Connection conn = getConnection();
		String sql = "select provincecode,provincetname from tprovince";
		Statement stm = conn.createStatement();
		ResultSet rs = stm.executeQuery(sql);
		dictProvider.buildDictionary(rs, "provincetname");
		// The writer is closed right after the dictionary is built, so main only calls search once
		// this method has returned.
		dictProvider.closeWriter();
	}

	public static Connection getConnection() throws Exception {
		String driver = "com.mysql.jdbc.Driver";
		String user = "root";
		String password = "root";
		String url = "jdbc:mysql://127.0.0.1:3306/tsodb";

		// Loading the driver class lets DriverManager find a driver for the JDBC URL below.
		Class.forName(driver);
		return DriverManager.getConnection(url, user, password);
	}

	public static void main(String[] args) {
		try {
			String text = "ตาก";
			if (args.length > 0)
				text = args[0];

			System.out.println("text = " + text);

			Suggester test = new Suggester();
			addSamplingDatas(test);
			
			String[] results = test.search(text);
			// A null result prints as a count of 0 and skips the numbered listing.
			System.out.println("result = " + (results == null ? 0 : results.length));
			if (results != null) {
				for (int i = 0; i < results.length; i++) {
					System.out.println((i + 1) + ". " + results[i]);
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			// For SQL failures the vendor error code is printed after the stack trace.
			if (ex instanceof SQLException) {
				System.out.println("ERROR CODE : " + ((SQLException)ex).getErrorCode());
			}
		}
	}

}
