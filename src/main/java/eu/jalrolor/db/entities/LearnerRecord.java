package eu.jalrolor.db.entities;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

/**
 * Base of the rows kept for a learner, most of them within a course. The generated ID also gives
 * the order in which rows were written.
 */
@MappedSuperclass
public abstract class LearnerRecord {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	public Long id;

	public String learnerId;

	/** Null for rows that are kept per learner only. */
	public String courseId;
}
