/*
 * Builds throwaway databases on local MariaDB and PostgreSQL servers for integration tests, loads
 * a schema resource into each, and returns a JDBC URL that callers use to open their own
 * connections. Each create first drops any database with the same name, so reruns start empty.
 * createFloraDb adds seed rows on top of the MariaDB path, and query flattens a result into one
 * string for single-line assertions.
 */
package org.torvovan.test;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Creates fresh test databases on the local MariaDB and PostgreSQL servers from the shipped schema files.
 */
public class TestDatabases {

	private static final String MARIADB = "jdbc:mysql://127.0.0.1:3306/";
	private static final String POSTGRES = "jdbc:postgresql://127.0.0.1:5432/";
	private static final String POSTGRES_OPTIONS = "?user=postgres";
	/**
	 * This suffix goes both on the admin connection and on every returned URL, so it starts with
	 * "?" and any further option is added with "&".
	 */
	private static final String MARIADB_OPTIONS = "?user=root&password=&useSSL=false&characterEncoding=UTF-8";

	public static String createMariaDb(String name, String schema) throws Exception {
		// allowMultiQueries lets a schema file of many statements run in one execute; the returned
		// URL leaves this option out.
		try (Connection connection = DriverManager.getConnection(MARIADB + MARIADB_OPTIONS + "&allowMultiQueries=true")) {
			Statement statement = connection.createStatement();
			// The name is pasted into the SQL, so it must be a plain identifier.
			statement.execute("DROP DATABASE IF EXISTS " + name);
			statement.execute("CREATE DATABASE " + name + " CHARACTER SET utf8");
			// The connection was opened without a database, so USE is what makes the schema's
			// unqualified tables land in the new one.
			statement.execute("USE " + name);
			statement.execute(read(schema));
		}
		return MARIADB + name + MARIADB_OPTIONS;
	}

	public static String createPostgres(String name, String schema) throws Exception {
		// PostgreSQL won't drop or create a database from a connection to that same database, so
		// this goes through the postgres database. The schema then runs on a second connection,
		// where the driver accepts several statements in one execute.
		try (Connection connection = DriverManager.getConnection(POSTGRES + "postgres" + POSTGRES_OPTIONS)) {
			connection.createStatement().execute("DROP DATABASE IF EXISTS " + name);
			connection.createStatement().execute("CREATE DATABASE " + name);
		}
		try (Connection connection = DriverManager.getConnection(POSTGRES + name + POSTGRES_OPTIONS)) {
			connection.createStatement().execute(read(schema));
		}
		return POSTGRES + name + POSTGRES_OPTIONS;
	}

	/**
	 * A fresh FloraDB with survey 1 (website 5) and the taxa of taxon list 1 with these GermanSL refs.
	 */
	public static String createFloraDb(String name, String... taxonRefs) throws Exception {
		String url = createMariaDb(name, "/sql/floradb.sql");
		try (Connection connection = DriverManager.getConnection(url)) {
			connection.createStatement().execute("INSERT INTO survey (id, title, website_id) VALUES (1, 'Kartierung', 5)");
			for (String taxonRef : taxonRefs) {
				// Each ref is pasted inside quotes, so it must not contain a single quote.
				connection.createStatement().execute(
						"INSERT INTO taxon (taxon_list_id, external_key) VALUES (1, '" + taxonRef + "')");
			}
		}
		return url;
	}

	/**
	 * @return the rows of the query, their columns joined by "," and the rows by "|"
	 */
	public static String query(String url, String sql) throws Exception {
		List<String> rows = new ArrayList<>();
		try (Connection connection = DriverManager.getConnection(url)) {
			ResultSet rs = connection.createStatement().executeQuery(sql);
			while (rs.next()) {
				List<String> row = new ArrayList<>();
				// Columns count from 1, and String.join writes a null value as "null". For
				// example, rows (1,a) and (2,null) give "1,a|2,null", and an empty result gives
				// "".
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					row.add(rs.getString(i));
				}
				rows.add(String.join(",", row));
			}
		}
		return String.join("|", rows);
	}

	public static String read(String resource) throws Exception {
		// The path is looked up on the classpath; a missing resource gives a null stream, and
		// readAllBytes then throws a NullPointerException.
		try (InputStream in = TestDatabases.class.getResourceAsStream(resource)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
