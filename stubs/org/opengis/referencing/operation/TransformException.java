// Stand-in for GeoTools / the OpenGIS API (not served here): only what this project calls.
package org.opengis.referencing.operation;

public class TransformException extends Exception {
	public TransformException(String message, Throwable cause) {
		super(message, cause);
	}
}
