/*
 * Stores and looks up persons in the person table through a JdbcTemplate. saveOrUpdate chooses
 * between insert and update by whether the id is 0. In both cases it reloads the row with
 * loadPerson, so the caller gets the stored values with the database id. The lookups share one
 * column list and one row mapper. When nothing matches they return null or an empty list instead
 * of throwing.
 */
package de.ixrolix.botanik.floradb.model;

import de.ixrolix.botanik.floradb.types.Person;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;

public class PersonModel {

	/**
	 * Ends in a space so that the WHERE clauses can be appended directly.
	 */
	private static final String SELECT = "SELECT id, first_name, last_name, email, external_key FROM person ";

	/**
	 * Stateless mapper shared by all queries. It fills id, names, e-mail and external key, but not
	 * the created-by or modified-by users.
	 */
	private static final RowMapper<Person> PERSON_MAPPER = (rs, rowNum) -> {
		Person person = new Person(rs.getInt("id"), rs.getString("first_name"), rs.getString("last_name"));
		person.setEmail(rs.getString("email"));
		person.setExternalKey(rs.getString("external_key"));
		return person;
	};

	private JdbcTemplate jdbcTemplate;

	public PersonModel(DataSource dataSource) {
		jdbcTemplate = new JdbcTemplate(dataSource);
	}

	/**
	 * @return the stored person, with its id
	 */
	public Person saveOrUpdate(Person person) {
		Map<String, Object> values = new HashMap<>();
		values.put("first_name", person.getFirstName());
		values.put("last_name", person.getLastName());
		values.put("email", person.getEmail());
		values.put("external_key", person.getExternalKey());
		// An id of 0 marks a person not yet stored. Only this path writes created_by_id, and it
		// does not write modified_by_id.
		if (person.getId() == 0) {
			values.put("created_by_id", person.getCreatedBy() != null ? person.getCreatedBy().getId() : null);
			// The generated key from the insert becomes the id passed to loadPerson, so the
			// returned object is a new instance read back from the table.
			return loadPerson(new SimpleJdbcInsert(jdbcTemplate).withTableName("person").usingGeneratedKeyColumns("id")
					.executeAndReturnKey(values).intValue());
		}
		// Only modified_by_id is written here, and created_by_id stays as stored. A null
		// modifiedBy writes NULL.
		jdbcTemplate.update("UPDATE person SET first_name = ?, last_name = ?, email = ?, external_key = ?, modified_by_id = ? WHERE id = ?",
				person.getFirstName(), person.getLastName(), person.getEmail(), person.getExternalKey(),
				person.getModifiedBy() != null ? person.getModifiedBy().getId() : null, person.getId());
		return loadPerson(person.getId());
	}

	/**
	 * If several rows share an e-mail, ORDER BY id returns the one with the lowest id. A null
	 * e-mail matches no row, because SQL = is never true against NULL.
	 */
	public Person loadByEmail(String email) {
		List<Person> people = jdbcTemplate.query(SELECT + "WHERE email = ? ORDER BY id", PERSON_MAPPER, email);
		return people.isEmpty() ? null : people.get(0);
	}

	/**
	 * @return the persons of that name (and e-mail, where given); those with the external key where any has it
	 */
	public List<Person> findPerson(String firstName, String lastName, String externalKey, String email) {
		// The e-mail is bound twice. A null e-mail makes the first test true, so any e-mail
		// matches; otherwise the e-mail must match exactly. A null first or last name matches
		// nothing, because SQL = is never true against NULL.
		List<Person> people = jdbcTemplate.query(SELECT + "WHERE first_name = ? AND last_name = ? AND (? IS NULL OR email = ?) ORDER BY id",
				PERSON_MAPPER, firstName, lastName, email, email);
		// Example: two rows have the same names and only the second has key K1. Key K1 returns
		// just the second row. Key K2 or a null key finds no row with that key, so both rows are
		// returned.
		List<Person> withKey = people.stream().filter(person -> externalKey != null && externalKey.equals(person.getExternalKey()))
				.collect(Collectors.toList());
		return withKey.isEmpty() ? people : withKey;
	}

	/**
	 * A null id is answered with null without running a query.
	 */
	public Person loadPerson(Integer id) {
		if (id == null) {
			return null;
		}
		List<Person> people = jdbcTemplate.query(SELECT + "WHERE id = ?", PERSON_MAPPER, id);
		return people.isEmpty() ? null : people.get(0);
	}
}
