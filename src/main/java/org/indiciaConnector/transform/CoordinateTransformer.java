/*
 * Reprojects a WKT geometry with a MathTransform fixed at construction. It parses the text,
 * transforms the coordinates with GeoTools and writes the result as WKT again.
 */
package org.indiciaConnector.transform;

import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKTReader;

import org.geotools.geometry.jts.JTS;
import org.opengis.referencing.operation.MathTransform;
import org.opengis.referencing.operation.TransformException;

/**
 * Transforms WKT geometries from one coordinate reference system into another.
 */
public class CoordinateTransformer {

	private final MathTransform transform;

	/**
	 * Package-private, so code outside the package obtains instances from
	 * CoordinateTransformerFactory.
	 */
	CoordinateTransformer(MathTransform transform) {
		this.transform = transform;
	}

	/**
	 * Malformed WKT surfaces as the JTS ParseException. A failing transform becomes an
	 * IllegalArgumentException that names the input.
	 */
	public String convert(String wkt) throws ParseException {
		try {
			// A new WKTReader is made per call, so callers do not share a reader.
			return JTS.transform(new WKTReader().read(wkt), transform).toText();
		} catch (TransformException e) {
			throw new IllegalArgumentException("Can't transform " + wkt, e);
		}
	}
}
