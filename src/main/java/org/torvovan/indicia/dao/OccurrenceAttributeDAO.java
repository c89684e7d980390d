/*
 * Occurrence attributes get the generic find and save operations unchanged.
 */
package org.torvovan.indicia.dao;

import org.torvovan.indicia.OccurrenceAttributes;

public interface OccurrenceAttributeDAO extends GenericDAO<OccurrenceAttributes, Integer> {
}
