package org.torvovan.mtbhelper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MTBHelperTest {

	@Test
	public void wholeSheet() {
		// centre of sheet 3546 in zone 4 and its distance to the north-west corner, worked out with cs2cs
		MTB mtb = MTBHelper.toMTB("3546");
		assertEquals(5813761.136, MTBHelper.getHW(mtb), 0.01);
		assertEquals(4596300.972, MTBHelper.getRW(mtb), 0.01);
		assertEquals(7938.345, MTBHelper.getFuzzines(mtb), 0.01);
	}

	@Test(expected = IllegalArgumentException.class)
	public void rejectsAQuadrantOutsideOneToFour() {
		// Each quadrant digit after the slash must be 1 to 4, so the 5 fails.
		MTBHelper.toMTB("3546/15");
	}
}
