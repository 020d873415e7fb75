package eu.jalrolor.db.entities;

import eu.jalrolor.types.ConnectionType;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;

/**
 * The time-dependent environment of a learner as the LMS last reported it; the newest row holds
 * the current values.
 */
@Entity
@Table(name = "session_env_data")
public class EnvironmentData extends LearnerRecord {

	public Integer battery;

	@Enumerated(EnumType.STRING)
	public ConnectionType connectionType;

	public Integer connectionStability;

	public Integer noise;
}
