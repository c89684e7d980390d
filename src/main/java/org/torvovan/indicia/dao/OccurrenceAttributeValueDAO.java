/*
 * Occurrence attribute values get the generic operations, nothing added.
 */
package org.torvovan.indicia.dao;

import org.torvovan.indicia.OccurrenceAttributeValues;

public interface OccurrenceAttributeValueDAO extends GenericDAO<OccurrenceAttributeValues, Integer> {
}
