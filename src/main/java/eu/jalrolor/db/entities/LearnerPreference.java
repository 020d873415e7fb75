/*
 * Holds a learner's preferred EQF and difficulty levels, with the generated ID inherited from
 * LearnerRecord; both enums are saved by constant name, so renaming a constant breaks loading
 * older rows.
 */
package eu.jalrolor.db.entities;

import eu.jalrolor.types.DifficultyLevel;
import eu.jalrolor.types.EqfLevel;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;

/**
 * The levels a learner prefers in a course.
 */
@Entity
@Table(name = "learner_preference")
public class LearnerPreference extends LearnerRecord {

	@Enumerated(EnumType.STRING)
	public EqfLevel eqfLevel;

	@Enumerated(EnumType.STRING)
	public DifficultyLevel difficultyLevel;
}
