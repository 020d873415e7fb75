/*
 * Maps an LMS profile to an lms_properties row with a database-generated ID, so a row is
 * identified by that ID rather than by the LMS ID; the five level and style fields are stored by
 * enum constant name.
 */
package eu.jalrolor.db.entities;

import eu.jalrolor.types.ComStyle;
import eu.jalrolor.types.LoreLvl;
import eu.jalrolor.types.MediaLvl;
import eu.jalrolor.types.NameFormality;
import eu.jalrolor.types.UseLvl;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The profile of an LMS the LPM serves; the LMS ID may be null.
 */
@Entity
@Table(name = "lms_properties")
public class LmsProperties {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	public Long id;

	/**
	 * Nullable, so the generated id, not this field, identifies the row.
	 */
	public String lmsId;

	public String lmsName;

	public String lmsType;

	@Enumerated(EnumType.STRING)
	public MediaLvl mediaLvl;

	@Enumerated(EnumType.STRING)
	public LoreLvl loreLvl;

	@Enumerated(EnumType.STRING)
	public UseLvl useLvl;

	@Enumerated(EnumType.STRING)
	public NameFormality nameFormality;

	@Enumerated(EnumType.STRING)
	public ComStyle comStyle;
}
