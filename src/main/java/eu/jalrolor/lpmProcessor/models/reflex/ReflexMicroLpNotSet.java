package eu.jalrolor.lpmProcessor.models.reflex;

import eu.jalrolor.lpmGeneralInterfaces.IEngineCommunicator;
import eu.jalrolor.lpmProcessor.models.SlomMetadata;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.MicroLearningPathway;

/**
 * This Reflex is sent to the Engine if no micro LP was defined as goal so far.
 */
public class ReflexMicroLpNotSet extends Reflex implements ILearnerReflex {

    public ReflexMicroLpNotSet(String mId, String lId, String cId, SlomMetadata slom) {
        // Aborts the running recommendation. Every micro LP of the SLOM is offered as
        // possibleMicroLp; with none, the reflex carries no options.
        super(mId, lId, cId, true);
        for (MicroLearningPathway lp : slom.getMicroLps()) {
            OPTIONS.add(new IEngineCommunicator.Option("possibleMicroLp", lp.getIriAsString(), lp.getTitle(), lp.getDescription()));
        }
    }
}
