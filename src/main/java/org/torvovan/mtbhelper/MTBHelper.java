package org.torvovan.mtbhelper;

import org.locationtech.proj4j.BasicCoordinateTransform;
import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateReferenceSystem;
import org.locationtech.proj4j.ProjCoordinate;

/**
 * The MTB grid: sheet AABB is row AA and column BB, 6' high and 10' wide, the north edge of row r at
 * 56° - r * 6', the west edge of column c at 5°50' + (c - 1) * 10'. Each quadrant digit quarters again:
 * 1 north-west, 2 north-east, 3 south-west, 4 south-east. Gauss-Krüger on the same (DHDN) datum.
 */
public class MTBHelper {

	private static final CRSFactory CRS_FACTORY = new CRSFactory();

	/**
	 * @param mtb "AABB" or "AABB/Q..."
	 */
	public static MTB toMTB(String mtb) {
		String[] parts = mtb.trim().split("/");
		if (!parts[0].matches("\\d{4}") || parts.length > 2 || (parts.length == 2 && !parts[1].matches("[1-4]*"))) {
			throw new IllegalArgumentException("Not an MTB: " + mtb);
		}
		double height = 6 / 60.0;
		double width = 10 / 60.0;
		double north = 56 - Integer.parseInt(parts[0].substring(0, 2)) * height;
		double west = 5 + 50 / 60.0 + (Integer.parseInt(parts[0].substring(2)) - 1) * width;
		for (char quadrant : (parts.length == 2 ? parts[1] : "").toCharArray()) {
			height /= 2;
			width /= 2;
			if (quadrant == '2' || quadrant == '4') {
				west += width;
			}
			if (quadrant == '3' || quadrant == '4') {
				north -= height;
			}
		}
		return new MTB(north, west, height, width);
	}

	/**
	 * @return the Gauss-Krüger Hochwert of the centre
	 */
	public static double getHW(MTB mtb) {
		return toGaussKrueger(mtb, mtb.getNorth() - mtb.getHeight() / 2, mtb.getWest() + mtb.getWidth() / 2).y;
	}

	/**
	 * @return the Gauss-Krüger Rechtswert of the centre
	 */
	public static double getRW(MTB mtb) {
		return toGaussKrueger(mtb, mtb.getNorth() - mtb.getHeight() / 2, mtb.getWest() + mtb.getWidth() / 2).x;
	}

	/**
	 * @return the distance in metres from the centre to the north-west corner
	 */
	public static double getFuzzines(MTB mtb) {
		ProjCoordinate corner = toGaussKrueger(mtb, mtb.getNorth(), mtb.getWest());
		return Math.hypot(getRW(mtb) - corner.x, getHW(mtb) - corner.y);
	}

	/**
	 * @return the EPSG code of the Gauss-Krüger zone (31466 to 31469) whose central meridian lies nearest to the centre
	 */
	public static int getGaussKruegerEpsg(MTB mtb) {
		return 31464 + (int) Math.round((mtb.getWest() + mtb.getWidth() / 2) / 3);
	}

	private static ProjCoordinate toGaussKrueger(MTB mtb, double latitude, double longitude) {
		CoordinateReferenceSystem gaussKrueger = CRS_FACTORY.createFromName("EPSG:" + getGaussKruegerEpsg(mtb));
		return new BasicCoordinateTransform(gaussKrueger.createGeographic(), gaussKrueger)
				.transform(new ProjCoordinate(longitude, latitude), new ProjCoordinate());
	}
}
