/*
 * JPA entity for the locations table, holding the name, centroid sref and its system, boundary
 * geometry and external key. Because @Id sits on a field, JPA fills the fields directly, so the
 * class offers getters only. It keeps its own id and does not extend AuditedEntity.
 */
package org.torvovan.indicia;

import com.vividsolutions.jts.geom.Geometry;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.Type;

@Entity
@Table(name = "locations")
public class Locations {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;

	private String name;

	@Column(name = "centroid_sref")
	private String centroidSref;

	@Column(name = "centroid_sref_system")
	private String centroidSrefSystem;

	/**
	 * Mapped through the Hibernate user type named here.
	 */
	@Column(name = "boundary_geom")
	@Type(type = "org.torvovan.tools.persitence.GeometryUserType")
	private Geometry boundaryGeom;

	@Column(name = "external_key")
	private String externalKey;

	public String getName() {
		return name;
	}

	public String getCentroidSref() {
		return centroidSref;
	}

	public String getCentroidSrefSystem() {
		return centroidSrefSystem;
	}

	public Geometry getBoundaryGeom() {
		return boundaryGeom;
	}
}
