/*
 * Reads the website id of one survey into a SurveyHeaderMin through a JdbcTemplate.
 */
package de.ixrolix.botanik.floradb.model;

import de.ixrolix.botanik.floradb.types.DataShareOption;
import de.ixrolix.botanik.floradb.types.SurveyHeaderMin;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

public class SurveyModel {

	private JdbcTemplate jdbcTemplate;

	public SurveyModel(DataSource dataSource) {
		jdbcTemplate = new JdbcTemplate(dataSource);
	}

	public SurveyHeaderMin loadSurveyHeader(int surveyId, DataShareOption dataShareOption) {
		// queryForObject expects exactly one row. Spring throws an exception when the survey id
		// matches no row or several, instead of returning null.
		return jdbcTemplate.queryForObject("SELECT website_id FROM survey WHERE id = ?",
				(rs, rowNum) -> new SurveyHeaderMin(rs.getInt("website_id")), surveyId);
	}
}
