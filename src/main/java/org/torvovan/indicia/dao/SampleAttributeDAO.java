/*
 * Sample attributes get the generic find and save operations unchanged.
 */
package org.torvovan.indicia.dao;

import org.torvovan.indicia.SampleAttributes;

public interface SampleAttributeDAO extends GenericDAO<SampleAttributes, Integer> {
}
