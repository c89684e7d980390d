package de.ixrolix.floradb;

public class Importer {

	public static void main(String[] args) {
	}
}
