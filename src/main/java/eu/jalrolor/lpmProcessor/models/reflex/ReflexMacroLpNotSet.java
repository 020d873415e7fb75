package eu.jalrolor.lpmProcessor.models.reflex;

import eu.jalrolor.lpmGeneralInterfaces.IEngineCommunicator;
import eu.jalrolor.lpmProcessor.models.SlomMetadata;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.MacroLearningPathway;

/**
 * This Reflex is sent to the Engine if no macro LP was defined as goal so far.
 */
public class ReflexMacroLpNotSet extends Reflex implements ILearnerReflex {

    public ReflexMacroLpNotSet(String mId, String lId, String cId, SlomMetadata slom) {
        // Aborts the running recommendation. Every macro LP of the SLOM is offered as
        // possibleMacroLp; with none, the reflex carries no options.
        super(mId, lId, cId, true);
        for (MacroLearningPathway lp : slom.getMacroLps()) {
            OPTIONS.add(new IEngineCommunicator.Option("possibleMacroLp", lp.getIriAsString(), lp.getTitle(), lp.getDescription()));
        }
    }
}
