package eu.jalrolor.lpmProcessor.models.reflex;

/**
 * This Reflex is sent to the Engine if there is no current Concept Container
 * calculated in the SLOM meta data.
 */
public class ReflexNoCurrentCc extends Reflex implements IErrorReflex {

    public ReflexNoCurrentCc(String mId, String lId, String cId) {
        // Error reflex that aborts and carries no options.
        super(mId, lId, cId, true);
    }
}
