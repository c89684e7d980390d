// Stand-in for GeoTools / the OpenGIS API (not served here): only what this project calls.
package org.geotools.referencing;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.locationtech.proj4j.BasicCoordinateTransform;
import org.locationtech.proj4j.CRSFactory;
import org.opengis.referencing.FactoryException;
import org.opengis.referencing.crs.CRSAuthorityFactory;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.opengis.referencing.operation.MathTransform;

/**
 * Coordinate reference systems and transforms through proj4j and proj4j-epsg.
 */
public class CRS {

	private static final CRSFactory FACTORY = new CRSFactory();

	/** The old name of Google's spherical Mercator, which proj4j-epsg does not know. */
	private static final String GOOGLE_MERCATOR = "EPSG:900913";
	private static final String GOOGLE_MERCATOR_PARAMETERS = "+proj=merc +a=6378137 +b=6378137 +lat_ts=0 +lon_0=0 "
			+ "+x_0=0 +y_0=0 +k=1 +units=m +nadgrids=@null +no_defs";

	private static final Pattern SPHEROID = Pattern.compile("SPHEROID\\[\"[^\"]*\",\\s*([-0-9.eE]+),\\s*([-0-9.eE]+)");
	private static final Pattern PROJECTION = Pattern.compile("PROJECTION\\[\"([^\"]*)\"");
	private static final Pattern PARAMETER = Pattern.compile("PARAMETER\\[\"([^\"]*)\",\\s*([-0-9.eE]+)\\]");

	public static CoordinateReferenceSystem decode(String code) throws FactoryException {
		try {
			if (GOOGLE_MERCATOR.equalsIgnoreCase(code)) {
				return new CoordinateReferenceSystem(FACTORY.createFromParameters(code, GOOGLE_MERCATOR_PARAMETERS));
			}
			return new CoordinateReferenceSystem(FACTORY.createFromName(code.toUpperCase()));
		} catch (RuntimeException e) {
			throw new FactoryException("Unknown coordinate reference system: " + code, e);
		}
	}

	/**
	 * Ignores longitudeFirst: the returned factory always decodes through CRS.decode, whatever the
	 * flag, while GeoTools with true gives a factory that forces longitude-first axis order.
	 */
	public static CRSAuthorityFactory getAuthorityFactory(boolean longitudeFirst) {
		return CRS::decode;
	}

	/**
	 * Parses OGC WKT of a Transverse Mercator PROJCS. Without TOWGS84 the datum shift to WGS84 is taken as
	 * none, as GeoTools does for a lenient transform.
	 */
	public static CoordinateReferenceSystem parseWKT(String wkt) throws FactoryException {
		// Only a Transverse_Mercator PROJCS with a SPHEROID, and with no parameters beyond the
		// five mapped below, is accepted; any other WKT throws FactoryException, while GeoTools
		// parses general OGC WKT.
		Matcher projection = PROJECTION.matcher(wkt);
		Matcher spheroid = SPHEROID.matcher(wkt);
		if (!projection.find() || !"Transverse_Mercator".equalsIgnoreCase(projection.group(1)) || !spheroid.find()) {
			throw new FactoryException("Only a Transverse_Mercator PROJCS with its SPHEROID is supported: " + wkt, null);
		}
		StringBuilder parameters = new StringBuilder("+proj=tmerc +units=m +towgs84=0,0,0");
		double semiMajor = Double.parseDouble(spheroid.group(1));
		parameters.append(" +a=").append(semiMajor).append(" +b=")
				.append(semiMajor * (1 - 1 / Double.parseDouble(spheroid.group(2))));
		Matcher parameter = PARAMETER.matcher(wkt);
		while (parameter.find()) {
			String name = parameter.group(1).toLowerCase();
			String key = name.equals("latitude_of_origin") ? "lat_0" : name.equals("central_meridian") ? "lon_0"
					: name.equals("scale_factor") ? "k" : name.equals("false_easting") ? "x_0"
					: name.equals("false_northing") ? "y_0" : null;
			if (key == null) {
				throw new FactoryException("Unknown parameter " + name + " in " + wkt, null);
			}
			parameters.append(" +").append(key).append('=').append(parameter.group(2));
		}
		try {
			return new CoordinateReferenceSystem(FACTORY.createFromParameters(null, parameters.toString()));
		} catch (RuntimeException e) {
			throw new FactoryException("Can't create coordinate reference system from " + wkt, e);
		}
	}

	/**
	 * Ignores lenient: the transform is built the same way whatever the flag, while GeoTools with
	 * lenient false throws when no datum shift is known.
	 */
	public static MathTransform findMathTransform(CoordinateReferenceSystem source, CoordinateReferenceSystem target,
			boolean lenient) {
		return new MathTransform(new BasicCoordinateTransform(source.getProj4jCrs(), target.getProj4jCrs()));
	}
}
