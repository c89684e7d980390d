/*
 * Looks up a taxon id by external key within one taxon list.
 */
package de.ixrolix.botanik.floradb.model;

import de.ixrolix.botanik.floradb.types.Taxon;

import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

public class TaxonModel {

	private JdbcTemplate jdbcTemplate;

	public TaxonModel(DataSource dataSource) {
		jdbcTemplate = new JdbcTemplate(dataSource);
	}

	/**
	 * @return the taxon of the taxon list with that external key, or null
	 */
	public Taxon loadByExternalKey(String externalKey, int taxonListId) {
		// Both conditions must hold, so the same key in another list is not found. A null key
		// matches no row, because SQL = is never true against NULL.
		List<Taxon> taxa = jdbcTemplate.query("SELECT id FROM taxon WHERE external_key = ? AND taxon_list_id = ?",
				(rs, rowNum) -> new Taxon(rs.getInt("id")), externalKey, taxonListId);
		// No match returns null. If several rows match, the first one returned is used.
		return taxa.isEmpty() ? null : taxa.get(0);
	}
}
