package org.torvovan.indicia.dao;

import java.io.Serializable;
import java.util.List;

public interface GenericDAO<T, ID extends Serializable> {

	T findById(ID id, boolean lock);

	/**
	 * @return the entities whose properties, associations included, equal those set on the example
	 */
	List<T> findByExample(T exampleInstance, String... excludeProperty);

	T makePersistent(T entity);
}
