/*
 * Implements lookup and save for any mapped entity. It takes the entity class from the subclass's
 * type argument and runs every query in the calling thread's session from HibernateUtil. findFirst
 * serves subclass HQL lookups with positional parameters. findByExample builds an equality query
 * from an example's non-null properties, and makePersistent passes the entity to saveOrUpdate.
 * None of these methods begins or commits a transaction; that is left to the caller.
 */
package org.torvovan.indicia.dao.hibernate;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.Arrays;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Session;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.query.Query;
import org.torvovan.indicia.dao.GenericDAO;
import org.torvovan.tools.persitence.HibernateUtil;

/**
 * The DAO of the entity that the subclass names as its first type argument, working in the thread's session.
 */
public abstract class GenericHibernateDAO<T, ID extends Serializable> implements GenericDAO<T, ID> {

	/**
	 * Resolved once per instance. Only a class that extends GenericHibernateDAO directly with
	 * concrete type arguments resolves correctly; for example, SampleDAOHibernate yields
	 * Samples.class.
	 */
	@SuppressWarnings("unchecked")
	private final Class<T> persistentClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass())
			.getActualTypeArguments()[0];

	protected Session getSession() {
		return HibernateUtil.getSession();
	}

	protected T findFirst(String hql, Object... parameters) {
		// At most one row is fetched, so callers add ORDER BY id to make the choice among several
		// matches repeatable.
		Query<T> query = getSession().createQuery(hql, persistentClass).setMaxResults(1);
		for (int i = 0; i < parameters.length; i++) {
			// The i-th argument fills ?(i+1), so the HQL must number its placeholders from 1 in
			// argument order.
			query.setParameter(i + 1, parameters[i]);
		}
		List<T> result = query.list();
		// No match gives null rather than an exception.
		return result.isEmpty() ? null : result.get(0);
	}

	@Override
	public T findById(ID id, boolean lock) {
		// With lock, the row is read with PESSIMISTIC_WRITE and stays locked until the transaction
		// ends. Both forms return null when no row has that id.
		return lock ? getSession().get(persistentClass, id, LockMode.PESSIMISTIC_WRITE) : getSession().get(persistentClass, id);
	}

	@Override
	public List<T> findByExample(T exampleInstance, String... excludeProperty) {
		@SuppressWarnings("deprecation")
		ClassMetadata metadata = getSession().getSessionFactory().getClassMetadata(persistentClass);
		String[] names = metadata.getPropertyNames();
		Object[] values = metadata.getPropertyValues(exampleInstance);
		// WHERE 1 = 1 lets every condition be appended with AND. With no usable property, the
		// query returns all rows.
		StringBuilder hql = new StringBuilder("FROM " + metadata.getEntityName() + " WHERE 1 = 1");
		for (int i = 0; i < names.length; i++) {
			// Dropped properties get a null value so the binding loop skips them too. For example,
			// a Taxa example with only externalKey "X" yields FROM <entity> WHERE 1 = 1 AND
			// externalKey = :externalKey.
			if (values[i] == null || metadata.getPropertyTypes()[i].isCollectionType() || Arrays.asList(excludeProperty).contains(names[i])) {
				values[i] = null;
			} else {
				hql.append(" AND ").append(names[i]).append(" = :").append(names[i]);
			}
		}
		Query<T> query = getSession().createQuery(hql.toString(), persistentClass);
		for (int i = 0; i < names.length; i++) {
			if (values[i] != null) {
				// Each parameter is named after its property, which keeps every condition paired
				// with its binding.
				query.setParameter(names[i], values[i]);
			}
		}
		return query.list();
	}

	@Override
	public T makePersistent(T entity) {
		// saveOrUpdate inserts a transient entity or reattaches a detached one. The SQL runs at
		// flush or commit, and the same instance is returned.
		getSession().saveOrUpdate(entity);
		return entity;
	}
}
