package eu.jalrolor.db.entities;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * The completion data the LMS reported for a KO and a learner.
 */
@Entity
@Table(name = "ko_completion")
public class KoCompletion extends LearnerRecord {

	@Column(length = 1000)
	public String koIri;

	public Boolean accessed;

	public Integer grade;

	public Integer seenPercentage;

	public Integer textCompletion;
}
