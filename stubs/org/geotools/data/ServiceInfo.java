// Stand-in for GeoTools / the OpenGIS API (not served here): only what this project calls.
package org.geotools.data;

public interface ServiceInfo {
	String getTitle();
}
