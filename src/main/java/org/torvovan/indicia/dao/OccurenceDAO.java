/*
 * Occurrences get the generic find and save operations, nothing added.
 */
package org.torvovan.indicia.dao;

import org.torvovan.indicia.Occurrences;

public interface OccurenceDAO extends GenericDAO<Occurrences, Integer> {
}
