/*
 * Error reflex that aborts the running recommendation, sending the class-derived reason
 * UsePerfFailed.
 */
package eu.jalrolor.lpmProcessor.models.reflex;

public class ReflexUsePerfFailed extends Reflex implements IErrorReflex {

    public ReflexUsePerfFailed(String mId, String lId, String cId) {
        super(mId, lId, cId, true);
    }
}
