// Stand-in for GeoTools / the OpenGIS API (not served here): only what this project calls.
package org.opengis.feature.simple;

public interface SimpleFeatureType {
}
