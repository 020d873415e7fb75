package eu.jalrolor.db.entities;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * The macro or micro learning pathway a learner follows in a course.
 */
@Entity
@Table(name = "lp_selection")
public class LpSelection extends LearnerRecord {

	/** True for a macro LP, false for a micro LP. */
	public boolean macro;

	@Column(length = 1000)
	public String lpIri;
}
