/*
 * Sample attribute values get the generic operations, nothing added.
 */
package org.torvovan.indicia.dao;

import org.torvovan.indicia.SampleAttributeValues;

public interface SampleAttributeValueDAO extends GenericDAO<SampleAttributeValues, Integer> {
}
