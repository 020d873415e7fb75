package eu.jalrolor.lpmComInterface.wrappers;

import eu.jalrolor.CommLayer.CommLibrary.LpmServiceConnection;
import eu.jalrolor.comm.entities.exceptions.JalrolorException;

/**
 * Wrapper interface to simplify comm interface.
 */
public interface IOutgoingMsg {

    /**
     * Returns msg ID that was used for sending.
     * @return 
     */
    String getMID();

    /**
     * Sends message to specified LPM service connection.
     * @param service
     * @throws JalrolorException 
     */
    void send(LpmServiceConnection service) throws JalrolorException;
    
}
