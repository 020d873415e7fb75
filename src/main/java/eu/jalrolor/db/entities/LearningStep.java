package eu.jalrolor.db.entities;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * One entry of the learning history: the KO a learner opened, the CC it was taken in and the time
 * of the step.
 */
@Entity
@Table(name = "learning_step")
public class LearningStep extends LearnerRecord {

	@Column(length = 1000)
	public String koIri;

	@Column(length = 1000)
	public String ccIri;

	public long stepTime;
}
