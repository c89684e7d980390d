/*
 * Builds one PostgreSQL session factory for the listed entity classes and gives each thread its
 * own lazily opened session, which the DAOs use. The factory comes from init with explicit
 * properties or, on first use, from DatabaseConfigurationUtil. The transaction helpers act on the
 * calling thread's session. rollbackTransaction is the only place a session is closed and dropped;
 * commit leaves it open for reuse by the same thread.
 */
package org.torvovan.tools.persitence;

import java.util.Properties;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.AvailableSettings;
import org.hibernate.cfg.Configuration;
import org.torvovan.indicia.Locations;
import org.torvovan.indicia.OccurrenceAttributeValues;
import org.torvovan.indicia.OccurrenceAttributes;
import org.torvovan.indicia.Occurrences;
import org.torvovan.indicia.SampleAttributeValues;
import org.torvovan.indicia.SampleAttributes;
import org.torvovan.indicia.Samples;
import org.torvovan.indicia.Surveys;
import org.torvovan.indicia.Taxa;
import org.torvovan.indicia.TaxaTaxonLists;
import org.torvovan.indicia.TaxonLists;
import org.torvovan.indicia.Users;
import org.torvovan.indicia.Websites;

/**
 * Hibernate for the Indicia database: one session per thread, and its transaction.
 */
public class HibernateUtil {

	private static final Logger LOGGER = Logger.getLogger(HibernateUtil.class);

	/**
	 * Every mapped entity must be listed here. A class left out is unknown both to HQL and to the
	 * associations that point at it.
	 */
	private static final Class<?>[] ENTITIES = { Locations.class, OccurrenceAttributes.class,
			OccurrenceAttributeValues.class, Occurrences.class, SampleAttributes.class, SampleAttributeValues.class,
			Samples.class, Surveys.class, Taxa.class, TaxaTaxonLists.class, TaxonLists.class, Users.class, Websites.class };

	private static SessionFactory sessionFactory;
	/**
	 * Holds at most one session per thread, since a Hibernate session must not be shared between
	 * threads.
	 */
	private static final ThreadLocal<Session> THREAD_SESSION = new ThreadLocal<>();

	/**
	 * @param properties Hibernate properties, at least hibernate.connection.url, .username and .password
	 */
	public static synchronized void init(Properties properties) {
		Configuration configuration = new Configuration();
		// Driver and dialect are set before the given properties are added, so those properties
		// can override them.
		configuration.setProperty(AvailableSettings.DRIVER, "org.postgresql.Driver");
		configuration.setProperty(AvailableSettings.DIALECT, "org.hibernate.dialect.PostgreSQL10Dialect");
		configuration.addProperties(properties);
		for (Class<?> entity : ENTITIES) {
			configuration.addAnnotatedClass(entity);
		}
		// A second call replaces the factory. Sessions already opened keep working on the previous
		// one.
		sessionFactory = configuration.buildSessionFactory();
		LOGGER.info("Connected to " + properties.getProperty(AvailableSettings.URL));
	}

	/**
	 * Synchronized on the same lock as init, so concurrent first calls build the factory only
	 * once.
	 */
	private static synchronized SessionFactory getSessionFactory() {
		if (sessionFactory == null) {
			Properties properties = new Properties();
			// Properties rejects null values, so all four settings must be set in
			// DatabaseConfigurationUtil before the first session. Otherwise this throws
			// NullPointerException.
			properties.setProperty(AvailableSettings.URL, DatabaseConfigurationUtil.getUrl());
			properties.setProperty(AvailableSettings.USER, DatabaseConfigurationUtil.getUser());
			properties.setProperty(AvailableSettings.PASS, DatabaseConfigurationUtil.getPassword());
			properties.setProperty(AvailableSettings.DEFAULT_SCHEMA, DatabaseConfigurationUtil.getSchema());
			init(properties);
		}
		return sessionFactory;
	}

	public static Session getSession() {
		Session session = THREAD_SESSION.get();
		if (session == null) {
			// The session opens without a transaction; beginTransaction starts one.
			session = getSessionFactory().openSession();
			THREAD_SESSION.set(session);
		}
		return session;
	}

	/**
	 * Begins a transaction unless the thread's transaction is active.
	 */
	public static void beginTransaction() {
		Transaction transaction = getSession().getTransaction();
		// Skipping an active transaction makes nested begin calls join the outer one. The first
		// commitTransaction that follows then commits all of their work.
		if (!transaction.isActive()) {
			transaction.begin();
		}
	}

	public static void commitTransaction() {
		Transaction transaction = getSession().getTransaction();
		// Without an active transaction this does nothing. After commit, the session stays open
		// and keeps its loaded entities.
		if (transaction.isActive()) {
			transaction.commit();
		}
	}

	/**
	 * Rolls the thread's transaction back and closes its session, which is no longer usable.
	 */
	public static void rollbackTransaction() {
		Session session = THREAD_SESSION.get();
		if (session == null) {
			return;
		}
		// Removed first, so the thread gets a new session next time even if rollback or close
		// throws.
		THREAD_SESSION.remove();
		try {
			if (session.getTransaction().isActive()) {
				session.getTransaction().rollback();
			}
		} finally {
			// Closing detaches every entity the session had loaded.
			session.close();
		}
	}
}
