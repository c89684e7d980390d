// Stand-in for GeoTools / the OpenGIS API (not served here): only what this project calls.
package org.opengis.geometry.primitive;

import org.opengis.geometry.DirectPosition;
import org.opengis.geometry.Geometry;

public interface Point extends Geometry {
	DirectPosition getDirectPosition();
}
