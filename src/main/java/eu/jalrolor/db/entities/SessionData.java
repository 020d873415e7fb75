package eu.jalrolor.db.entities;

import eu.jalrolor.types.InteractionWillingness;
import eu.jalrolor.types.LearningAttitude;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;

/**
 * The static session data of a learner (device and attitude) as the LMS last reported it; the
 * newest row holds the current values.
 */
@Entity
@Table(name = "session_static_data")
public class SessionData extends LearnerRecord {

	public String deviceType;

	public Integer deviceDpi;

	public Long deviceTime;

	public Integer width;

	public Integer height;

	@Enumerated(EnumType.STRING)
	public InteractionWillingness willingness;

	@Enumerated(EnumType.STRING)
	public LearningAttitude attitude;
}
