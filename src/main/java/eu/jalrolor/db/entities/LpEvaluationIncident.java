package eu.jalrolor.db.entities;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * An evaluation of the learning pathways of a learner in a course.
 */
@Entity
@Table(name = "lp_evaluation_incident")
public class LpEvaluationIncident extends LearnerRecord {

	/** Epoch milliseconds. */
	public long evaluationTime;

	/** The number of learning steps of the learner in the course at that time. */
	public long stepCount;
}
