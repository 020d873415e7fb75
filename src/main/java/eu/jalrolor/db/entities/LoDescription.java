package eu.jalrolor.db.entities;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * Title and description of a KO, CC or learning pathway of a course, and the LMS ID of a KO.
 */
@Entity
@Table(name = "lo_description")
public class LoDescription {

	/**
	 * The kinds of described objects.
	 */
	public enum Kind {
		KO, CC, MICRO_LP, MACRO_LP
	}

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	public Long id;

	@Column(length = 1000)
	public String iri;

	public String courseId;

	@Enumerated(EnumType.STRING)
	public Kind kind;

	@Column(length = 1000)
	public String title;

	@Lob
	public String description;

	/** Only set for KOs. */
	public String lmsId;
}
