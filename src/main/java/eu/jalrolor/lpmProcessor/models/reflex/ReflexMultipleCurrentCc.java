package eu.jalrolor.lpmProcessor.models.reflex;

import eu.jalrolor.lpmGeneralInterfaces.IEngineCommunicator;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.ConceptContainer;

import java.util.Collection;

/**
 * This Reflex is sent to the Engine if there are multiple current Concept Containers
 * calculated in the SLOM meta data.
 */
public class ReflexMultipleCurrentCc extends Reflex implements ILearnerReflex {

    public ReflexMultipleCurrentCc(String mId, String lId, String cId, Collection<ConceptContainer> ccs) {
        // Aborts the running recommendation. Each given CC becomes one possibleCCs option, in the
        // collection's order.
        super(mId, lId, cId, true);
        for (ConceptContainer cc : ccs) {
            OPTIONS.add(new IEngineCommunicator.Option("possibleCCs", cc.getIriAsString(), cc.getTitle(), cc.getDescription()));
        }
    }
}
