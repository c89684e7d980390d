/*
 * Holds a user id, which PersonModel writes as the creator or modifier.
 */
package de.ixrolix.botanik.floradb.types;

public class User {

	private int id;

	public User(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
