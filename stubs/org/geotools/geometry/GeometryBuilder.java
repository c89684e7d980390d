// Stand-in for GeoTools / the OpenGIS API (not served here): only what this project calls.
package org.geotools.geometry;

import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class GeometryBuilder {

	public GeometryBuilder(CoordinateReferenceSystem crs) {
	}
}
