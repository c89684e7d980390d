/*
 * Unchecked exception thrown by PersonImporter.loadPerson when several stored people match one
 * imported person; it keeps the imported record and all matches.
 */
package de.ixrolix.floradb;

import de.ixrolix.botanik.floradb.types.Person;

import java.util.List;

import org.torvovan.bde.model.PersonType;

public class MultiblePersonException extends RuntimeException {

	private PersonType personToImport;
	private List<Person> peple;


	public MultiblePersonException(PersonType personToImport,
			List<Person> people) {
		this.personToImport = personToImport;
		this.peple = people;
	}

	/**
	 * Shows the imported person and every candidate, tagged with the identity hash so separate
	 * instances can be told apart.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("MultiblePersonException@");
		builder.append(System.identityHashCode(this));
		builder.append(" [personToImport=");
		builder.append(personToImport);
		builder.append(", peple=");
		builder.append(peple);
		builder.append("]");
		return builder.toString();
	}
}
