// Stand-in for GeoTools / the OpenGIS API (not served here): only what this project calls.
package org.geotools.geometry.text;

import com.vividsolutions.jts.io.WKTReader;

import java.text.ParseException;

import org.geotools.geometry.GeometryBuilder;
import org.opengis.geometry.Geometry;
import org.opengis.geometry.primitive.Point;

/**
 * Parses WKT with JTS: a POINT becomes a {@link Point}, anything else a plain {@link Geometry}.
 */
public class WKTParser {

	public WKTParser(GeometryBuilder builder) {
	}

	public Geometry parse(String text) throws ParseException {
		com.vividsolutions.jts.geom.Geometry geometry;
		try {
			geometry = new WKTReader().read(text);
		} catch (com.vividsolutions.jts.io.ParseException e) {
			throw new ParseException(e.getMessage(), 0);
		}
		if (geometry instanceof com.vividsolutions.jts.geom.Point) {
			double[] coordinate = { geometry.getCoordinate().x, geometry.getCoordinate().y };
			return (Point) () -> () -> coordinate.clone();
		}
		return new Geometry() {
		};
	}
}
