/*
 * Acts as the single process-wide link between the query-builder side and the communication
 * gateway. Inbound learner-state batches arrive through onNewLearnerStates and are passed to
 * whichever IQueryBuilderListener was registered last. Each outbound call builds a fresh
 * query-builder JALROLOR envelope and hands it to the inherited gatewayObject. Query-builder
 * output goes through doRequestQbService, and reasoning results go through doRequestRrService. A
 * listener must be set before inbound batches can reach anyone.
 */
package eu.jalrolor.CommLayer.CommLibrary;

import eu.jalrolor.CommLayer.CommLibrary.services.qb.QueryBuilderService;
import eu.jalrolor.comm.entities.exceptions.JalrolorException;
import eu.jalrolor.comm.entities.lpm.LearnerState;
import eu.jalrolor.comm.entities.qb.JALROLOR;
import eu.jalrolor.comm.entities.qb.QueryBuilderOutput;
import eu.jalrolor.comm.entities.qb.ReasoningResults;
import eu.jalrolor.comm.services.IQueryBuilderConnnection;
import eu.jalrolor.comm.services.IQueryBuilderListener;

import java.util.List;
import java.util.logging.Logger;

/**
 * The communication layer connection for the query-builder service. <br/>
 * This class implements the interface which must be implemented by jalrolor
 * communication layer connections for the query-builder service.
 * 
 */
public class QueryBuilderServiceConnection extends JalrolorServiceConnection
        implements IQueryBuilderConnnection {

    /**
     * Created eagerly when the class loads, and the constructor is private, so getInstance always
     * returns this same object.
     */
    private static final QueryBuilderServiceConnection INSTANCE = new QueryBuilderServiceConnection();

    private IQueryBuilderListener qbListener;

    private QueryBuilderServiceConnection() {
    }

    public static QueryBuilderServiceConnection getInstance() {
        return INSTANCE;
    }

    @Override
    public void setQueryBuilderListener(IQueryBuilderListener listener) {
        // A later call replaces any earlier listener, and passing null turns inbound forwarding
        // off.
        this.qbListener = listener;
    }
    
    @Override
    protected Logger getLogger() {
        return Logger.getLogger(getClass().getName());
    }

    @Override
    protected Class<? extends JalrolorService> getServiceClass() {
        // Supplies the base connection with the query-builder service class paired with this
        // connection.
        return QueryBuilderService.class;
    }

    @Override
    public void onNewLearnerStates(List<LearnerState> learnerStates) {
        // With no listener registered, the batch is dropped without any log entry or error.
        if (this.qbListener != null) {
            this.qbListener.onNewLearnerStates(learnerStates);
        }

    }

    @Override
    public void sendReasoningResults(ReasoningResults results)
            throws JalrolorException {
        // Reasoning results travel in a query-builder JALROLOR envelope but go out through
        // doRequestRrService.
        JALROLOR jalrolorRequest = new JALROLOR();
        jalrolorRequest.setReasoningResults(results);
        this.gatewayObject.doRequestRrService(jalrolorRequest);

    }

    @Override
    public void sendQueryBuilderOutput(
            QueryBuilderOutput queryBuilderOutput) throws JalrolorException {
        JALROLOR jalrolorRequest = new JALROLOR();
        // Exactly one output item goes into the envelope's list, so each call sends one request.
        jalrolorRequest.getQueryBuilderOutput().add(queryBuilderOutput);
        this.gatewayObject.doRequestQbService(jalrolorRequest);

    }

}
