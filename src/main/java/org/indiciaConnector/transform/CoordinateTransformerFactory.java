/*
 * Builds a CoordinateTransformer between two EPSG codes.
 */
package org.indiciaConnector.transform;

import org.geotools.referencing.CRS;
import org.opengis.referencing.FactoryException;

public class CoordinateTransformerFactory {

	public CoordinateTransformer getCoordinateTransformer(int sourceEpsg, int targetEpsg) {
		try {
			// Each code becomes an authority code such as "EPSG:4326". Lenient true lets GeoTools
			// build the transform even when datum shift information is missing, at some cost in
			// accuracy.
			return new CoordinateTransformer(CRS.findMathTransform(CRS.decode("EPSG:" + sourceEpsg),
					CRS.decode("EPSG:" + targetEpsg), true));
		} catch (FactoryException e) {
			// A decode or lookup failure is rethrown unchecked, naming both codes.
			throw new IllegalArgumentException("Can't transform from EPSG:" + sourceEpsg + " to EPSG:" + targetEpsg, e);
		}
	}
}
