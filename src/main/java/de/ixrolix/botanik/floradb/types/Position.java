package de.ixrolix.botanik.floradb.types;

/**
 * A point in the coordinate reference system of its EPSG code; for an MTB the centre of it.
 */
public class Position {

	private double x;
	private double y;
	private int epsg;
	private String mtb;

	public Position(double x, double y, int epsg, String mtb) {
		this.x = x;
		this.y = y;
		this.epsg = epsg;
		this.mtb = mtb;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public int getEpsg() {
		return epsg;
	}

	public String getMtb() {
		return mtb;
	}
}
