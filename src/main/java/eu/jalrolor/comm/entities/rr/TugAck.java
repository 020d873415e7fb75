package eu.jalrolor.comm.entities.rr;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Acknowledgement from the recommendation rewriter to the LMS for the learner uId; rId is the mId
 * of the message acknowledged.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "TugAck")
public class TugAck
{

	@XmlAttribute(name = "uId", required = true)
	protected String uId;
	@XmlAttribute(name = "mId", required = true)
	protected String mId;
	@XmlAttribute(name = "rId")
	protected String rId;

	public void setUId(String value)
	{
		this.uId = value;
	}

	public void setMId(String value)
	{
		this.mId = value;
	}

	public void setRId(String value)
	{
		this.rId = value;
	}

	@Override
	public String toString() {
		return "TugAck [uId=" + uId + ", mId=" + mId + ", rId=" + rId + "]";
	}

}
