/*
 * Writes a sample, its new occurrences and their pending comments to the sample, occurrence and
 * comment tables. The sample row is inserted when its id is 0 and updated otherwise. A generated
 * id is written back before any row that refers to it is stored. Occurrences that already have an
 * id are not rewritten; only their comments are added. Comment lists are emptied after saving, so
 * a second call does not insert the same comments again.
 */
package de.ixrolix.botanik.floradb.model;

import de.ixrolix.botanik.floradb.types.Comment;
import de.ixrolix.botanik.floradb.types.Occurrence;
import de.ixrolix.botanik.floradb.types.Sample;
import de.ixrolix.botanik.floradb.types.UserInfoImpl;

import java.sql.Date;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;
import org.torvovan.vaguedate.VagueDate;

public class SampleModel {

	private JdbcTemplate jdbcTemplate;

	public SampleModel(DataSource dataSource) {
		jdbcTemplate = new JdbcTemplate(dataSource);
	}

	/**
	 * Saves the sample, its new occurrences (those without id) and the comments of both.
	 */
	public void saveOrUpdateSample(Sample sample, UserInfoImpl userInfo) {
		// LinkedHashMap keeps insertion order, and the UPDATE relies on it. Its SET clause is
		// built from keySet and its arguments from values, so both must list the columns in the
		// same order.
		Map<String, Object> values = new LinkedHashMap<>();
		values.put("uuid", sample.getUuid().toString());
		values.put("website_id", sample.getWebsiteId());
		values.put("survey_id", sample.getSurvey() != null ? sample.getSurvey().getId() : null);
		// Position must be set, because its coordinates are read without a null check. Survey,
		// date and recorder may be null, and then NULL is written.
		values.put("x", sample.getPosition().getX());
		values.put("y", sample.getPosition().getY());
		values.put("epsg", sample.getPosition().getEpsg());
		values.put("mtb", sample.getPosition().getMtb());
		values.put("sref_precision", sample.getPrecision());
		VagueDate date = sample.getDate();
		// A null date writes NULL to all three date columns.
		values.put("date_start", toDate(date != null ? date.getStartDate() : null));
		values.put("date_end", toDate(date != null ? date.getEndDate() : null));
		values.put("date_type", date != null ? date.getType() : null);
		values.put("recorder_id", sample.getRecorder() != null ? sample.getRecorder().getId() : null);
		// The acting user is written as modifier on insert and on update alike.
		values.put("modified_by_id", userInfo.getUserId());
		if (sample.getId() == 0) {
			// The new id is stored on the sample before saveComments and the occurrence inserts
			// run, because both need it as a foreign key.
			sample.setId(insert("sample", values));
		} else {
			List<Object> arguments = new ArrayList<>(values.values());
			arguments.add(sample.getId());
			// Example: keys uuid and website_id give "UPDATE sample SET uuid = ?, website_id = ?
			// WHERE id = ?". The sample id, appended as the last argument, fills the final
			// placeholder.
			jdbcTemplate.update("UPDATE sample SET " + String.join(" = ?, ", values.keySet()) + " = ? WHERE id = ?",
					arguments.toArray());
		}
		saveComments("sample", sample.getId(), sample.getComments());

		for (Occurrence occurrence : sample.getOccurrences()) {
			if (occurrence.getId() == 0) {
				// The map is reused for the occurrence row, since the sample values are no longer
				// needed once the sample is saved.
				values.clear();
				values.put("uuid", occurrence.getUuid().toString());
				values.put("sample_id", sample.getId());
				values.put("website_id", occurrence.getWebsiteId());
				// Every new occurrence needs a taxon, whose id is read without a null check. The
				// determiner may be null.
				values.put("taxon_id", occurrence.getTaxon().getId());
				values.put("determiner_id", occurrence.getDeterminer() != null ? occurrence.getDeterminer().getId() : null);
				occurrence.setId(insert("occurrence", values));
			}
			saveComments("occurrence", occurrence.getId(), occurrence.getComments());
		}
	}

	/**
	 * Inserts by column name and returns the id generated by the database as an int.
	 */
	private int insert(String table, Map<String, Object> values) {
		return new SimpleJdbcInsert(jdbcTemplate).withTableName(table).usingGeneratedKeyColumns("id")
				.executeAndReturnKey(values).intValue();
	}

	/**
	 * The table name serves both as the prefix of the comment table and as the foreign-key column.
	 * For example, "occurrence" gives occurrence_comment(occurrence_id, comment).
	 */
	private void saveComments(String table, int id, List<Comment> comments) {
		for (Comment comment : comments) {
			jdbcTemplate.update("INSERT INTO " + table + "_comment (" + table + "_id, comment) VALUES (?, ?)", id, comment.getText());
		}
		// Clearing marks the comments as saved, so the lists hold only comments not yet stored.
		comments.clear();
	}

	/**
	 * Converts to java.sql.Date for JDBC and passes null through.
	 */
	private static Date toDate(LocalDate date) {
		return date != null ? Date.valueOf(date) : null;
	}
}
