package org.torvovan.mtbhelper;

/**
 * A TK25 sheet (Messtischblatt) or one of its quadrants, bounded in degrees on the DHDN datum.
 */
public class MTB {

	private final double north;
	private final double west;
	private final double height;
	private final double width;

	public MTB(double north, double west, double height, double width) {
		this.north = north;
		this.west = west;
		this.height = height;
		this.width = width;
	}

	public double getNorth() {
		return north;
	}

	public double getWest() {
		return west;
	}

	public double getHeight() {
		return height;
	}

	public double getWidth() {
		return width;
	}
}
