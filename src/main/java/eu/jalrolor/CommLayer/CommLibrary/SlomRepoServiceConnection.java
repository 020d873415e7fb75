/*
 * Acts as the single process-wide link between the SLOM repository side and the gateway. Inbound
 * SLOM data requests and content-model lookups are passed to the last registered
 * ISlomRepositoryListener. The two lookup methods return the listener's string answer, or null
 * when no listener is set. Outbound SLOM data and SLOM updates each go in a fresh slomRepo
 * JALROLOR envelope through doRequestSlomRepoService on the inherited gatewayObject. Inbound
 * SlomData is the lpm type, and outbound SlomData is the slomRepo type.
 */
package eu.jalrolor.CommLayer.CommLibrary;

import eu.jalrolor.CommLayer.CommLibrary.services.slomRepo.SlomRepoService;
import eu.jalrolor.comm.entities.exceptions.JalrolorException;
import eu.jalrolor.comm.entities.lpm.SlomData;
import eu.jalrolor.comm.entities.slomRepo.JALROLOR;
import eu.jalrolor.comm.entities.slomRepo.SlomUpdate;
import eu.jalrolor.comm.services.ISlomRepoConnection;
import eu.jalrolor.comm.services.ISlomRepositoryListener;

import java.util.List;
import java.util.logging.Logger;

public class SlomRepoServiceConnection extends JalrolorServiceConnection
        implements ISlomRepoConnection {
    /**
     * Eager singleton with a private constructor, so getInstance always hands back this object.
     */
    private static final SlomRepoServiceConnection INSTANCE = new SlomRepoServiceConnection();

    /**
     * Serves every inbound callback and stays null until setSlomRepoListener is called.
     */
    private ISlomRepositoryListener listener;

    private SlomRepoServiceConnection() {

    }

    public static SlomRepoServiceConnection getInstance() {
        return INSTANCE;
    }

    @Override
    public void setSlomRepoListener(ISlomRepositoryListener listener) {
        this.listener = listener;
    }

    @Override
    protected Logger getLogger() {
        return Logger.getLogger(getClass().getName());
    }

    @Override
    protected Class<? extends JalrolorService> getServiceClass() {
        return SlomRepoService.class;
    }
    
    @Override
    public void onNewSlomDataRequest(List<SlomData> slomDatas) {
        
        // If no listener is registered, the requested SLOM data batch is ignored.
        if (this.listener != null) {
            this.listener.onNewSlomDataRequest(slomDatas);
        }
    }

    @Override
    public void sendSlomData(
            eu.jalrolor.comm.entities.slomRepo.SlomData slomData)
            throws JalrolorException {
        
        JALROLOR jalrolorRequest = new JALROLOR();
        // One item goes in per envelope, so each call produces a separate request.
        jalrolorRequest.getSlomData().add(slomData);
        
        this.gatewayObject.doRequestSlomRepoService(jalrolorRequest);
    }

    @Override
    public void sendSlomUpdate(SlomUpdate slomUpdate) throws JalrolorException {
        JALROLOR jalrolorRequest = new JALROLOR();
        jalrolorRequest.getSlomUpdate().add(slomUpdate);
        
        this.gatewayObject.doRequestSlomRepoService(jalrolorRequest);
    }

    @Override
    public String onNewCcmRequest(int courseId, int fileId) {

        // Stays null unless a listener exists, so callers must handle a missing model; for
        // example, with no listener, onNewCcmRequest(3, 7) returns null.
        String customContentModel = null;
        if (this.listener != null) {
            customContentModel = this.listener.onNewCcmRequest(courseId,
                    fileId);
        }
        return customContentModel;
    }

    @Override
    public String onNewCmRequest(int courseId, int fileId) {

        // Uses the same null default as the custom content model lookup above.
        String contentModel = null;

        if (this.listener != null) {
            contentModel = this.listener.onNewCmRequest(courseId, fileId);
        }
        return contentModel;
    }
}
