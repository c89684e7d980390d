// Stand-in for GeoTools / the OpenGIS API (not served here): only what this project calls.
package org.geotools.geometry.jts;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;

import org.locationtech.proj4j.ProjCoordinate;
import org.opengis.geometry.MismatchedDimensionException;
import org.opengis.referencing.operation.MathTransform;
import org.opengis.referencing.operation.TransformException;

public class JTS {

	/**
	 * @return a copy of the geometry with every coordinate transformed
	 */
	public static Geometry transform(Geometry geometry, MathTransform transform)
			throws MismatchedDimensionException, TransformException {
		Geometry result = (Geometry) geometry.clone();
		for (Coordinate coordinate : result.getCoordinates()) {
			ProjCoordinate transformed = transform.transform(coordinate.x, coordinate.y);
			coordinate.x = transformed.x;
			coordinate.y = transformed.y;
		}
		result.geometryChanged();
		return result;
	}
}
