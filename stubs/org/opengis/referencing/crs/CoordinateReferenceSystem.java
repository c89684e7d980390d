// Stand-in for GeoTools / the OpenGIS API (not served here): only what this project calls.
package org.opengis.referencing.crs;

/**
 * A coordinate reference system, held as a proj4j one.
 */
public class CoordinateReferenceSystem {

	/**
	 * In GeoAPI this type is an interface; here it is a class wrapping a proj4j CRS.
	 */
	private final org.locationtech.proj4j.CoordinateReferenceSystem proj4jCrs;

	public CoordinateReferenceSystem(org.locationtech.proj4j.CoordinateReferenceSystem proj4jCrs) {
		this.proj4jCrs = proj4jCrs;
	}

	public org.locationtech.proj4j.CoordinateReferenceSystem getProj4jCrs() {
		return proj4jCrs;
	}
}
