/*
 * Error reflex that aborts the running recommendation, sending the class-derived reason
 * UseEnvFailed.
 */
package eu.jalrolor.lpmProcessor.models.reflex;

public class ReflexUseEnvFailed extends Reflex implements IErrorReflex {

    public ReflexUseEnvFailed(String mId, String lId, String cId) {
        super(mId, lId, cId, true);
    }
}
