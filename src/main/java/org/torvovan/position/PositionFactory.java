package org.torvovan.position;

import de.ixrolix.botanik.floradb.types.Position;

import org.torvovan.mtbhelper.MTB;
import org.torvovan.mtbhelper.MTBHelper;

public class PositionFactory {

	/**
	 * @return the centre of the MTB (sheet or quadrant) in its Gauss-Krüger zone
	 */
	public Position createFromMTB(String mtb) {
		MTB grid = MTBHelper.toMTB(mtb);
		return new Position(MTBHelper.getRW(grid), MTBHelper.getHW(grid), MTBHelper.getGaussKruegerEpsg(grid), mtb);
	}

	public Position create(double x, double y, int epsg) {
		return new Position(x, y, epsg, null);
	}
}
