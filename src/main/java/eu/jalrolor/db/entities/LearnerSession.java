package eu.jalrolor.db.entities;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A session of a learner in a course, from login to logout (epoch milliseconds).
 */
@Entity
@Table(name = "learner_session")
public class LearnerSession extends LearnerRecord {

	public Long loginTime;

	/** Null while the session is open. */
	public Long logoutTime;
}
