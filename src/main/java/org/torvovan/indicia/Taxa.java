/*
 * Maps a row of the taxa table and exposes only its external key, which taxon list lookups compare
 * through taxa.externalKey.
 */
package org.torvovan.indicia;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "taxa")
public class Taxa {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;

	@Column(name = "external_key")
	private String externalKey;

	public String getExternalKey() {
		return externalKey;
	}
}
