package eu.jalrolor.comm.entities.lms;

import javax.xml.bind.annotation.XmlEnum;

/**
 * Result code that the LMS puts on its replies, written as the attribute value "OK".
 */
@XmlEnum
public enum RetVal
{

	OK

}
