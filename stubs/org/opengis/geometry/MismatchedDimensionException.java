// Stand-in for GeoTools / the OpenGIS API (not served here): only what this project calls.
package org.opengis.geometry;

public class MismatchedDimensionException extends IllegalArgumentException {
	public MismatchedDimensionException(String message) {
		super(message);
	}
}
