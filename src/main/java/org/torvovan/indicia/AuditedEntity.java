/*
 * JPA mapped superclass holding the id and audit columns, which are mapped into the table of each
 * entity that extends it. A null id means the entity is not yet persisted. The full constructor
 * turns an id of 0 into null, so the database generates an id on insert.
 */
package org.torvovan.indicia;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;

/**
 * The id and the columns that Indicia keeps on each record: who created and updated it when, and whether it is deleted.
 */
@MappedSuperclass
public abstract class AuditedEntity {

	/**
	 * Boxed so that null can mark a new row. With IDENTITY the value comes from the database on
	 * insert.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;

	@Column(name = "created_on")
	private LocalDateTime createdOn;

	@ManyToOne
	@JoinColumn(name = "created_by_id")
	private Users usersByCreatedById;

	@Column(name = "updated_on")
	private LocalDateTime updatedOn;

	@ManyToOne
	@JoinColumn(name = "updated_by_id")
	private Users usersByUpdatedById;

	private boolean deleted;

	/**
	 * No-argument constructor, which JPA needs to build instances before filling their fields.
	 */
	protected AuditedEntity() {
	}

	protected AuditedEntity(int id, Users usersByCreatedById, Users usersByUpdatedById, LocalDateTime createdOn,
			LocalDateTime updatedOn, boolean deleted) {
		// Example: id 0 becomes null and gives a new row on persist, while id 17 stays 17.
		this.id = id == 0 ? null : id;
		this.usersByCreatedById = usersByCreatedById;
		this.usersByUpdatedById = usersByUpdatedById;
		this.createdOn = createdOn;
		this.updatedOn = updatedOn;
		this.deleted = deleted;
	}

	public Integer getId() {
		return id;
	}

	public void setCreatedOn(LocalDateTime createdOn) {
		this.createdOn = createdOn;
	}

	public void setUsersByCreatedById(Users usersByCreatedById) {
		this.usersByCreatedById = usersByCreatedById;
	}

	public void setUpdatedOn(LocalDateTime updatedOn) {
		this.updatedOn = updatedOn;
	}

	public void setUsersByUpdatedById(Users usersByUpdatedById) {
		this.usersByUpdatedById = usersByUpdatedById;
	}
}
