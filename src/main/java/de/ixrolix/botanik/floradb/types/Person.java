/*
 * Person record as stored in the person table. The id is fixed by the constructor, so
 * PersonModel.saveOrUpdate returns a new instance carrying the database id instead of changing
 * this one.
 */
package de.ixrolix.botanik.floradb.types;

public class Person {

	/**
	 * 0 means not yet stored, and saveOrUpdate then inserts a row.
	 */
	private int id;
	private String firstName;
	private String lastName;
	private String email;
	private String externalKey;
	/**
	 * createdBy is written as created_by_id only on insert, and modifiedBy is written only on
	 * update.
	 */
	private User createdBy;
	private User modifiedBy;

	public Person(int id, String firstName, String lastName) {
		this.id = id;
		this.firstName = firstName;
		this.lastName = lastName;
	}

	public int getId() {
		return id;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getExternalKey() {
		return externalKey;
	}

	public void setExternalKey(String externalKey) {
		this.externalKey = externalKey;
	}

	public User getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(User createdBy) {
		this.createdBy = createdBy;
	}

	public User getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(User modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	@Override
	public String toString() {
		// Leaves out the external key and both users.
		return "Person [id=" + id + ", firstName=" + firstName + ", lastName=" + lastName + ", email=" + email + "]";
	}
}
