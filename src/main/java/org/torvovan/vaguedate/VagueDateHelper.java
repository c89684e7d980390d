package org.torvovan.vaguedate;

import java.time.LocalDate;

import org.torvovan.bde.model.VagueDateType;

public class VagueDateHelper {

	/**
	 * Maps a BDE vague date: D with a day (yyyy-MM-dd), Y with a year (yyyy), -Y up to a year (-yyyy).
	 */
	public static VagueDate map(VagueDateType date) {
		String type = date.getType();
		String value = date.getValue().trim();
		if ("D".equals(type)) {
			LocalDate day = LocalDate.parse(value);
			return new VagueDate(day, day, type);
		} else if ("Y".equals(type)) {
			int year = Integer.parseInt(value);
			return new VagueDate(LocalDate.of(year, 1, 1), LocalDate.of(year, 12, 31), type);
		} else if ("-Y".equals(type)) {
			return new VagueDate(null, LocalDate.of(Integer.parseInt(value.substring(1)), 12, 31), type);
		}
		throw new IllegalArgumentException("Unknown vague date type: " + type);
	}
}
