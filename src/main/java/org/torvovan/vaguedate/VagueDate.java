package org.torvovan.vaguedate;

import java.time.LocalDate;

/**
 * A date known to lie between a start and an end date; the type tells how it was given (D, Y, -Y).
 */
public class VagueDate {

	private LocalDate startDate;
	private LocalDate endDate;
	private String type;

	public VagueDate(LocalDate startDate, LocalDate endDate, String type) {
		this.startDate = startDate;
		this.endDate = endDate;
		this.type = type;
	}

	public LocalDate getStartDate() {
		return startDate;
	}

	public LocalDate getEndDate() {
		return endDate;
	}

	public String getType() {
		return type;
	}
}
