/*
 * Adds to the generic operations a lookup of samples by external key.
 */
package org.torvovan.indicia.dao;

import org.torvovan.indicia.Samples;

public interface SampleDAO extends GenericDAO<Samples, Integer> {

	Samples loadByExternalKey(String externalKey);
}
