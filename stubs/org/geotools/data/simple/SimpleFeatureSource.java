// Stand-in for GeoTools / the OpenGIS API (not served here): only what this project calls.
package org.geotools.data.simple;

import java.io.IOException;

import org.geotools.feature.FeatureCollection;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;

public interface SimpleFeatureSource {
	FeatureCollection<SimpleFeatureType, SimpleFeature> getFeatures() throws IOException;
}
