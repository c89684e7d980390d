/*
 * Loads a stored sample by its UUID together with the occurrences that reference it, using two
 * queries through one JdbcTemplate built on the given DataSource. The sample query runs first
 * because its id is the key for the occurrence query. Only ids, UUIDs, precision and each
 * occurrence's link back to the sample are filled, and every other field keeps its default.
 */
package de.ixrolix.botanik.floradb.model;

import de.ixrolix.botanik.floradb.types.DataShareOption;
import de.ixrolix.botanik.floradb.types.Occurrence;
import de.ixrolix.botanik.floradb.types.Sample;

import java.util.List;
import java.util.UUID;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

public class OccurrenceModel {

	private JdbcTemplate jdbcTemplate;

	public OccurrenceModel(DataSource dataSource) {
		jdbcTemplate = new JdbcTemplate(dataSource);
	}

	/**
	 * @return the stored sample with its occurrences, or null
	 */
	public Sample loadSample(UUID uuid, DataShareOption dataShareOption) {
		// The UUID is bound as text, and the mapper takes it from the argument rather than from
		// the row.
		List<Sample> samples = jdbcTemplate.query("SELECT id, sref_precision FROM sample WHERE uuid = ?", (rs, rowNum) -> {
			Sample sample = new Sample();
			sample.setId(rs.getInt("id"));
			sample.setUuid(uuid);
			// getObject keeps a SQL NULL as null, where getInt would turn it into 0.
			sample.setPrecision((Integer) rs.getObject("sref_precision"));
			return sample;
		}, uuid.toString());
		// A UUID with no row gives null rather than an exception.
		if (samples.isEmpty()) {
			return null;
		}
		// If several rows share the UUID, only the first one returned is used.
		Sample sample = samples.get(0);
		// Each occurrence points back to this same Sample instance, and the occurrences are added
		// to the sample's own list.
		sample.getOccurrences().addAll(jdbcTemplate.query("SELECT id, uuid FROM occurrence WHERE sample_id = ?", (rs, rowNum) -> {
			Occurrence occurrence = new Occurrence();
			occurrence.setId(rs.getInt("id"));
			occurrence.setUuid(UUID.fromString(rs.getString("uuid")));
			occurrence.setSample(sample);
			return occurrence;
		}, sample.getId()));
		return sample;
	}
}
