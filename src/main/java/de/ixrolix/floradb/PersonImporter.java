/*
 * Matches each imported person to a stored one, by trimmed email first and then by normalized
 * first and last name together with the import id, creating and saving a new person when nothing
 * matches. A changed non-blank email is written back. The database id of each result is recorded
 * under the import id in the map that getPersonKeyMap exposes.
 */
package de.ixrolix.floradb;

import de.ixrolix.botanik.floradb.model.PersonModel;
import de.ixrolix.botanik.floradb.types.Person;
import de.ixrolix.botanik.floradb.types.User;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.torvovan.bde.model.PersonType;

public class PersonImporter {

	private static final int SURNAME_MAX_LENGTH = 30;
	private static final int FUIRSTNAME_MAX_LENGTH = 30;

	/**
	 * Concurrent so several threads can record ids at once; a repeated import id overwrites the
	 * earlier entry.
	 */
	private Map<String, Integer> personKeyMap = new ConcurrentHashMap<>();
	
	@Autowired
	@Qualifier("personModel")
	private PersonModel personModel;

	private int importUserId = 0;

	/**
	 * Blank or null input becomes "unknown"; otherwise encoding is repaired, cut to length and
	 * then trimmed, so " Anna" with length 3 gives " An" and then "An".
	 */
	public static String normalize(String value, int length) {
		if (StringUtils.isBlank(value)) {
			return "unknown";
		}
		String fixedEncoding = Encoder.replace(value);
		return truncate(fixedEncoding, length).trim();
	}

	public static String truncate(String value, int length) {
		if (value != null && value.length() > length) {
			value = value.substring(0, length);
		}
		return value;
	}

	public void doImport(PersonType personToImport) {

		Person person = loadPerson(personToImport);
		// Checks again inside the class-wide lock so two threads importing the same person do not
		// both create it; the lock only covers threads in this JVM.
		if (person == null) {
			// Synchronized block on class level to avoid problems during concurrent manner.
			synchronized (PersonImporter.class) {
				person = loadPerson(personToImport);
				if (person == null) {
					person = createPerson(personToImport);
					person = personModel.saveOrUpdate(person);
				}
			}
		}

		// The email is only updated when the incoming one is non-blank and differs; an identical
		// email skips the extra save.
		if (!StringUtils.equals(person.getEmail(), personToImport.getEmail()) && StringUtils.isNotBlank(personToImport.getEmail())) {
			person.setEmail(personToImport.getEmail().trim());
			person.setModifiedBy(new User(importUserId));
			person = personModel.saveOrUpdate(person);
		}
		
		personKeyMap.put(personToImport.getId(), person.getId());
	}

	public Person loadPerson(PersonType personToImport) {
		Person person = null;
		if (StringUtils.isNotBlank(personToImport.getEmail())) {
			person = personModel.loadByEmail(personToImport.getEmail().trim());
		}
		if (person == null) {
			List<Person> people = personModel.findPerson(
					normalize(personToImport.getFirstName(),
							FUIRSTNAME_MAX_LENGTH),
					normalize(personToImport.getLastName(),
							SURNAME_MAX_LENGTH), personToImport.getId(), null);
			// No match leaves person null so the caller creates one; more than one match stops the
			// import of this person.
			if (people.size() == 1) {
				person = people.get(0);
			} else if (people.size() > 1) {
				throw new MultiblePersonException(personToImport,
						people);
			}
		}
		return person;
	}

	private Person createPerson(PersonType personToImport) {
		// Id 0 marks an unsaved person; the email is kept as given, not trimmed as in doImport.
		Person person = new Person(0, normalize(
				personToImport.getFirstName(),
				FUIRSTNAME_MAX_LENGTH), normalize(
						personToImport.getLastName(),
				SURNAME_MAX_LENGTH));
		person.setExternalKey(personToImport.getId());
		person.setEmail(personToImport.getEmail());
		person.setCreatedBy(new User(importUserId));
		return person;
	}

	// ------------------------------- setter and getter ---------------------------------------------------------------

	
	public void setPersonModel(PersonModel personModel) {
		this.personModel = personModel;
	}

	public Map<String, Integer> getPersonKeyMap() {
		return personKeyMap;
	}

	public void setImportUserId(int importUserId) {
		this.importUserId = importUserId;
	}

}
