package eu.jalrolor.lpmProcessor.models.reflex;

/**
 * This Reflex is sent to the Engine if no Slom meta data for a Learning Object
 * were found.
 */
public class ReflexNoSlom extends Reflex implements IErrorReflex {

    public ReflexNoSlom(String mId, String lId, String cId) {
        // Error reflex that aborts and carries no options.
        super(mId, lId, cId, true);
    }
}
