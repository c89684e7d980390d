// Stand-in for GeoTools / the OpenGIS API (not served here): only what this project calls.
package org.opengis.referencing.crs;

import org.opengis.referencing.FactoryException;

public interface CRSAuthorityFactory {
	CoordinateReferenceSystem createCoordinateReferenceSystem(String code) throws FactoryException;
}
