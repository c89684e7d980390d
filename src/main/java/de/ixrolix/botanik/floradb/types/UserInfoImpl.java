package de.ixrolix.botanik.floradb.types;

/**
 * The user on whose behalf data is saved.
 */
public class UserInfoImpl {

	private int userId;

	public UserInfoImpl(int userId) {
		this.userId = userId;
	}

	public int getUserId() {
		return userId;
	}
}
