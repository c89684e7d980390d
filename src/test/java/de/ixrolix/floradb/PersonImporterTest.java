/*
 * Tests how PersonImporter matches BDE persons to FloraDB persons. Each test gets a fresh database
 * through a PersonModel. doImport records which FloraDB person each BDE person id maps to, and an
 * ambiguous match raises an exception.
 */
package de.ixrolix.floradb;

import static org.junit.Assert.assertEquals;

import de.ixrolix.botanik.floradb.model.PersonModel;
import de.ixrolix.botanik.floradb.types.Person;

import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.torvovan.bde.model.PersonType;
import org.torvovan.test.TestDatabases;

public class PersonImporterTest {

	private PersonModel personModel;
	private PersonImporter personImporter = new PersonImporter();

	/**
	 * Builds a BDE person with the given id, names and email.
	 */
	private static PersonType person(String id, String firstName, String lastName, String email) {
		PersonType person = new PersonType();
		person.setId(id);
		person.setFirstName(firstName);
		person.setLastName(lastName);
		person.setEmail(email);
		return person;
	}

	@Before
	public void createDatabase() throws Exception {
		personModel = new PersonModel(new DriverManagerDataSource(TestDatabases.createFloraDb("floradb_persons")));
		personImporter.setPersonModel(personModel);
	}

	/**
	 * An email that differs only by a leading space still finds the first person, so ids p1 and x7
	 * map to one key and only one Erika Beispiel is stored.
	 */
	@Test
	public void theSameEmailGivesOnePerson() {
		personImporter.doImport(person("p1", "Erika", "Beispiel", "erika@example.org"));
		personImporter.doImport(person("x7", "E.", "Beispiel", " erika@example.org"));

		assertEquals(personImporter.getPersonKeyMap().get("p1"), personImporter.getPersonKeyMap().get("x7"));
		assertEquals(1, personModel.findPerson("Erika", "Beispiel", null, null).size());
	}

	/**
	 * With two stored persons of the same name and no email to tell them apart, importing that
	 * name must fail rather than pick one of them.
	 */
	@Test(expected = MultiblePersonException.class)
	public void twoPersonsOfTheSameNameWithoutEmailAreAmbiguous() {
		personModel.saveOrUpdate(new Person(0, "Hans", "Muster"));
		personModel.saveOrUpdate(new Person(0, "Hans", "Muster"));

		personImporter.doImport(person("p2", "Hans", "Muster", null));
	}
}
