/*
 * Acts as the single process-wide link between the recommendation rewriter and the gateway. The
 * inbound callbacks cover reasoning results, lores, tugs, reflexes and query-builder output. Each
 * passes its argument unchanged to the last registered IRecommendationRewriterListener and does
 * nothing when none is set. Each outbound method builds a fresh rr JALROLOR envelope, fills one
 * slot of it, and sends it through the inherited gatewayObject via doRequestRrService. Inbound
 * lores and tugs are lms entities while outbound ones are rr entities, so the send methods spell
 * out fully qualified type names to avoid the clash with the imports.
 */
package eu.jalrolor.CommLayer.CommLibrary;

import eu.jalrolor.CommLayer.CommLibrary.services.rr.RecommendationRewriterService;
import eu.jalrolor.comm.entities.exceptions.JalrolorException;
import eu.jalrolor.comm.entities.lms.Lore;
import eu.jalrolor.comm.entities.lms.Tug;
import eu.jalrolor.comm.entities.lpm.Reflex;
import eu.jalrolor.comm.entities.qb.QueryBuilderOutput;
import eu.jalrolor.comm.entities.qb.ReasoningResults;
import eu.jalrolor.comm.entities.rr.JALROLOR;
import eu.jalrolor.comm.entities.rr.Learner;
import eu.jalrolor.comm.entities.rr.TugAck;
import eu.jalrolor.comm.services.IRecommendationRewriterConnection;
import eu.jalrolor.comm.services.IRecommendationRewriterListener;

import java.util.List;
import java.util.logging.Logger;

/**
 * The communication layer connection for the recommendation rewriter service.
 * 
 */
public class RecommendationRewriterServiceConnection extends
        JalrolorServiceConnection implements IRecommendationRewriterConnection {

    /**
     * Eager singleton, and the private constructor prevents any second instance.
     */
    private static final RecommendationRewriterServiceConnection INSTANCE = new RecommendationRewriterServiceConnection();

    /**
     * Shared by every inbound callback below, and null until setRrListener is called.
     */
    private IRecommendationRewriterListener rrListener;

    private RecommendationRewriterServiceConnection() {
    }

    public static RecommendationRewriterServiceConnection getInstance() {
        return INSTANCE;
    }

    @Override
    public void setRrListener(IRecommendationRewriterListener listener) {
        // A later call replaces the listener, and null turns off forwarding for all inbound
        // callbacks at once.
        this.rrListener = listener;
    }
    
    @Override
    protected Logger getLogger() {
        return Logger.getLogger(getClass().getName());
    }

    @Override
    protected Class<? extends JalrolorService> getServiceClass() {
        // Tells the base connection which service class belongs to this connection.
        return RecommendationRewriterService.class;
    }

    @Override
    public void onNewReasoningResults(ReasoningResults results) {
        // Without a listener the results are discarded silently, and the same null check guards
        // each inbound callback below.
        if (this.rrListener != null) {
            this.rrListener.onNewReasoningResults(results);
        }
    }

    @Override
    public void onNewLores(List<Lore> lores) {
        if (this.rrListener != null) {
            this.rrListener.onNewLores(lores);
        }

    }

    @Override
    public void onNewTugs(List<Tug> tugs) {
        if (this.rrListener != null) {
            this.rrListener.onNewTugs(tugs);
        }

    }

    @Override
    public void onNewReflexes(List<Reflex> reflexes) {
        if (this.rrListener != null) {
            this.rrListener.onNewReflexes(reflexes);
        }

    }

    //QUERY BUILDER RELATED METHODS ///

    @Override
    public void onNewQueryBuilderOutput(
            List<QueryBuilderOutput> queryBuilderOutput) {

        // The whole list is forwarded in one call, not item by item.
        if (this.rrListener != null) {
            this.rrListener.onNewQueryBuilderOutput(queryBuilderOutput);
        }

    }

    @Override
    public void sendLore(eu.jalrolor.comm.entities.rr.Lore lore)
            throws JalrolorException {
        JALROLOR jalrolorRequest = new JALROLOR();
        // The single-item sends add one element to the envelope's list. The plural variants use
        // addAll, so an empty list still sends an envelope carrying no lores or tugs.
        jalrolorRequest.getLore().add(lore);
        this.gatewayObject.doRequestRrService(jalrolorRequest);

    }

    @Override
    public void sendTug(eu.jalrolor.comm.entities.rr.Tug tug)
            throws JalrolorException {
        JALROLOR jalrolorRequest = new JALROLOR();
        jalrolorRequest.getTug().add(tug);
        this.gatewayObject.doRequestRrService(jalrolorRequest);

    }

    @Override
    public void sendLores(List<eu.jalrolor.comm.entities.rr.Lore> lores)
            throws JalrolorException {
        JALROLOR jalrolorRequest = new JALROLOR();
        jalrolorRequest.getLore().addAll(lores);
        this.gatewayObject.doRequestRrService(jalrolorRequest);

    }

    @Override
    public void sendTugs(List<eu.jalrolor.comm.entities.rr.Tug> tugs)
            throws JalrolorException {
        JALROLOR jalrolorRequest = new JALROLOR();
        jalrolorRequest.getTug().addAll(tugs);
        this.gatewayObject.doRequestRrService(jalrolorRequest);

    }

    @Override
    public void sendLearnerUpdate(List<Learner> learners)
            throws JalrolorException {
        JALROLOR jalrolorRequest = new JALROLOR();
        // Both sendLearnerUpdate overloads fill the same envelope slot and differ only in how many
        // learners are added.
        jalrolorRequest.getLearner().addAll(learners);
        this.gatewayObject.doRequestRrService(jalrolorRequest);

    }

    @Override
    public void sendLearnerUpdate(Learner learner) throws JalrolorException {
        JALROLOR jalrolorRequest = new JALROLOR();
        jalrolorRequest.getLearner().add(learner);
        this.gatewayObject.doRequestRrService(jalrolorRequest);

    }

    @Override
    public void sendTugAck(TugAck tugAck) throws JalrolorException {
        JALROLOR jalrolorRequest = new JALROLOR();
        // Unlike the other payloads, the acknowledgement is set as a single field rather than
        // appended to a list.
        jalrolorRequest.setTugAck(tugAck);
        this.gatewayObject.doRequestRrService(jalrolorRequest);

    }

}
