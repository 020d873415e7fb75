package eu.jalrolor.db.entities;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Whether a learner has completed a CC.
 */
@Entity
@Table(name = "cc_completion")
public class CcCompletion extends LearnerRecord {

	@Column(length = 1000)
	public String ccIri;

	public boolean complete;
}
