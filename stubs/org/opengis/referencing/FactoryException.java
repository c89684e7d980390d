// Stand-in for GeoTools / the OpenGIS API (not served here): only what this project calls.
package org.opengis.referencing;

public class FactoryException extends Exception {
	public FactoryException(String message, Throwable cause) {
		super(message, cause);
	}
}
