/*
 * Maps one learner's profile to the learner table, keyed by a learner ID the caller supplies
 * rather than a generated one; enum fields are stored by constant name, and the languages live in
 * their own table.
 */
package eu.jalrolor.db.entities;

import eu.jalrolor.types.Culture;
import eu.jalrolor.types.Gender;
import eu.jalrolor.types.Language;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Table;

/**
 * The profile of a registered learner.
 */
@Entity
@Table(name = "learner")
public class Learner {

	@Id
	public String learnerId;

	public String name;

	@Enumerated(EnumType.STRING)
	public Gender gender;

	public Integer age;

	@Enumerated(EnumType.STRING)
	public Culture culture;

	public Boolean deaf;

	public Boolean blind;

	public Boolean mute;

	/**
	 * Loaded together with the learner, one learner_language row per language joined on learnerId;
	 * as a set it keeps each language only once.
	 */
	@ElementCollection(fetch = FetchType.EAGER)
	@CollectionTable(name = "learner_language", joinColumns = @JoinColumn(name = "learnerId"))
	@Column(name = "language")
	@Enumerated(EnumType.STRING)
	public Set<Language> languages = new HashSet<Language>();
}
