/*
 * JAXB binding for a Lore element with the attributes mId, uId and retVal. Setters build it for
 * marshalling, and toString prints all three.
 */
package eu.jalrolor.comm.entities.lms;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The LMS acknowledgement of a LORE (learning object recommendation) for the learner uId.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "Lore")
public class Lore
{

	@XmlAttribute(name = "mId", required = true)
	protected String mId;
	@XmlAttribute(name = "uId", required = true)
	protected String uId;
	/**
	 * Null when the attribute is absent; a present value binds through the RetVal enum, whose only
	 * constant is OK.
	 */
	@XmlAttribute(name = "retVal")
	protected RetVal retVal;

	public void setMId(String value)
	{
		this.mId = value;
	}

	public void setUId(String value)
	{
		this.uId = value;
	}

	public void setRetVal(RetVal value)
	{
		this.retVal = value;
	}

	@Override
	public String toString() {
		return "Lore [mId=" + mId + ", uId=" + uId + ", retVal=" + retVal + "]";
	}

}
