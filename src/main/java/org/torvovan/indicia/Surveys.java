/*
 * Maps a row of the surveys table with its generated key and two many-to-one links, read through
 * website_id and created_by_id. Both links can be read but not set.
 */
package org.torvovan.indicia;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "surveys")
public class Surveys {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;

	@ManyToOne
	@JoinColumn(name = "website_id")
	private Websites websites;

	@ManyToOne
	@JoinColumn(name = "created_by_id")
	private Users usersByCreatedById;

	public Websites getWebsites() {
		return websites;
	}

	public Users getUsersByCreatedById() {
		return usersByCreatedById;
	}
}
