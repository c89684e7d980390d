/*
 * Maps a row of the samples table: its survey and location, a start and end date with a type code,
 * the spatial reference as entered with its system, a location name, a geometry and an external
 * key. Most properties can only be written through setters. Only the entered reference, its system
 * and the occurrences can be read back.
 */
package org.torvovan.indicia;

import com.vividsolutions.jts.geom.Geometry;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.Type;

@Entity
@Table(name = "samples")
public class Samples extends AuditedEntity {

	@ManyToOne
	@JoinColumn(name = "survey_id")
	private Surveys surveys;

	@ManyToOne
	@JoinColumn(name = "location_id")
	private Locations locations;

	@Column(name = "date_start")
	private LocalDate dateStart;

	@Column(name = "date_end")
	private LocalDate dateEnd;

	@Column(name = "date_type")
	private String dateType;

	@Column(name = "entered_sref")
	private String enteredSref;

	@Column(name = "entered_sref_system")
	private String enteredSrefSystem;

	@Column(name = "location_name")
	private String locationName;

	@Type(type = "org.torvovan.tools.persitence.GeometryUserType")
	private Geometry geom;

	@Column(name = "external_key")
	private String externalKey;

	/**
	 * This is the inverse side, owned by the samples property of Occurrences. Adding an occurrence
	 * here alone does not set its sample column. The set starts empty, so it is not null on a new
	 * instance.
	 */
	@OneToMany(mappedBy = "samples")
	private Set<Occurrences> occurrenceses = new HashSet<>();

	public void setSurveys(Surveys surveys) {
		this.surveys = surveys;
	}

	public void setLocations(Locations locations) {
		this.locations = locations;
	}

	public void setDateStart(LocalDate dateStart) {
		this.dateStart = dateStart;
	}

	public void setDateEnd(LocalDate dateEnd) {
		this.dateEnd = dateEnd;
	}

	public void setDateType(String dateType) {
		this.dateType = dateType;
	}

	public String getEnteredSref() {
		return enteredSref;
	}

	public void setEnteredSref(String enteredSref) {
		this.enteredSref = enteredSref;
	}

	public String getEnteredSrefSystem() {
		return enteredSrefSystem;
	}

	public void setEnteredSrefSystem(String enteredSrefSystem) {
		this.enteredSrefSystem = enteredSrefSystem;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public void setGeom(Geometry geom) {
		this.geom = geom;
	}

	public void setExternalKey(String externalKey) {
		this.externalKey = externalKey;
	}

	/**
	 * Returns the field itself, so callers change the mapped set directly.
	 */
	public Set<Occurrences> getOccurrenceses() {
		return occurrenceses;
	}
}
