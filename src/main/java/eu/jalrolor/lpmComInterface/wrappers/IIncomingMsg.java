package eu.jalrolor.lpmComInterface.wrappers;

/**
 * Simple interface for incoming service bus message.
 * 
 */
public interface IIncomingMsg {

    /**
     * Returns msg request ID that was used for sending.
     * @return 
     */
    String getMID();

    
}
