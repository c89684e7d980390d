// Stand-in for GeoTools / the OpenGIS API (not served here): only what this project calls.
package org.opengis.referencing.operation;

import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.ProjCoordinate;

/**
 * A transform between two coordinate reference systems, done by proj4j.
 */
public class MathTransform {

	private final CoordinateTransform transform;

	public MathTransform(CoordinateTransform transform) {
		this.transform = transform;
	}

	public ProjCoordinate transform(double x, double y) throws TransformException {
		try {
			return transform.transform(new ProjCoordinate(x, y), new ProjCoordinate());
		} catch (RuntimeException e) {
			throw new TransformException("Can't transform " + x + " " + y, e);
		}
	}
}
