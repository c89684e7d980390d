/*
 * Adds to the generic operations a lookup of locations by external key.
 */
package org.torvovan.indicia.dao;

import org.torvovan.indicia.Locations;

public interface LocationDAO extends GenericDAO<Locations, Integer> {

	Locations findByExternalKey(String externalKey);
}
