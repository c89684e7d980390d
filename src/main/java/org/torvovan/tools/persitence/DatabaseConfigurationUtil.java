/*
 * Holds connection settings in static fields shared by the whole JVM. HibernateUtil reads them
 * only when it builds its session factory lazily. They must be set before the first session is
 * opened, and changes made after that have no effect.
 */
package org.torvovan.tools.persitence;

/**
 * The database that {@link HibernateUtil} connects to when it is not initialised with properties.
 */
public class DatabaseConfigurationUtil {

	private static String url;
	private static String user;
	private static String password;
	private static String schema;

	public static String getUrl() {
		return url;
	}

	public static void setUrl(String url) {
		DatabaseConfigurationUtil.url = url;
	}

	public static String getUser() {
		return user;
	}

	public static void setUser(String user) {
		DatabaseConfigurationUtil.user = user;
	}

	public static String getPassword() {
		return password;
	}

	public static void setPassword(String password) {
		DatabaseConfigurationUtil.password = password;
	}

	public static String getSchema() {
		return schema;
	}

	public static void setSchema(String schema) {
		DatabaseConfigurationUtil.schema = schema;
	}
}
