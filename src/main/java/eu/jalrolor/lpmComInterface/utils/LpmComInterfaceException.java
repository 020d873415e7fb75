package eu.jalrolor.lpmComInterface.utils;

/**
 * @brief Exception class for the LPM Communication Interface component.
 * 
 */
public class LpmComInterfaceException extends Exception {

    /**
     * @brief Constructor for a @class LpmComInterfaceException.
     *
     * @param desc Description for the exception
     */
    public LpmComInterfaceException(String desc) {
        // Only the message is stored; no underlying cause is attached.
        super(desc);
    }
}
