// Stand-in for GeoTools / the OpenGIS API (not served here): only what this project calls.
package org.geotools.feature;

public interface FeatureCollection<T, F> {
	FeatureIterator<F> features();
}
