// Stand-in for GeoTools / the OpenGIS API (not served here): only what this project calls.
package org.geotools.data;

import java.io.IOException;

import org.geotools.data.simple.SimpleFeatureSource;

public interface DataStore {
	ServiceInfo getInfo();

	String[] getTypeNames() throws IOException;

	SimpleFeatureSource getFeatureSource(String typeName) throws IOException;
}
