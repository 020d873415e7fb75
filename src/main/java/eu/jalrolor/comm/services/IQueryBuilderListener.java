package eu.jalrolor.comm.services;

import eu.jalrolor.comm.entities.lpm.LearnerState;
import eu.jalrolor.comm.entities.lpm.Lso;

import java.util.List;

/**
 * Implemented by the query builder to receive learner states.
 */
public interface IQueryBuilderListener
{

	/** Receives learner states from the LPM. */
	void onNewLearnerStates(List<LearnerState> learnerStates);

	/** Receives learner state ontology messages. */
	void onNewLso(List<Lso> lsos);

}
