/*
 * Holds a taxon's number and code, parsed from a CSV line or given directly.
 */
package org.torvovan.brandenburg;

public class Taxon {

	private int germanSLNumber;
	private String brandenburgCode;

	/**
	 * Splits on every comma with no quote handling, then takes column 3 as the number and column 4
	 * minus its first and last characters as the code; for example a,b,c,42,"XY" gives 42 and XY.
	 * Too few columns or a non-numeric column 3 throws.
	 */
	public Taxon(String csvLine) {
		String[] values = csvLine.split(",");
		germanSLNumber = Integer.valueOf(values[3]);
		brandenburgCode = values[4].substring(1, values[4].length() - 1);
	}
	
	Taxon(String code, int germanSLNumber) {
		this.brandenburgCode = code;
		this.germanSLNumber = germanSLNumber;
	}

	public int getGermanSLNumber() {
		return germanSLNumber;
	}

	public void setGermanSLNumber(int germanSLNumber) {
		this.germanSLNumber = germanSLNumber;
	}

	public String getBrandenburgCode() {
		return brandenburgCode;
	}

	public void setBrandenburgCode(String brandenburgCode) {
		this.brandenburgCode = brandenburgCode;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Taxon [germanSLNumber=");
		builder.append(germanSLNumber);
		builder.append(", brandenburgCode=");
		builder.append(brandenburgCode);
		builder.append("]");
		return builder.toString();
	}
}
