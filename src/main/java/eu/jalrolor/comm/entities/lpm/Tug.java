package eu.jalrolor.comm.entities.lpm;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A TUG (question to the learner) for the learner uId, as carried inside a learner update.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "Tug")
public class Tug
{

	@XmlAttribute(name = "uId", required = true)
	protected String uId;

	public String getUId()
	{
		return uId;
	}

	public void setUId(String value)
	{
		this.uId = value;
	}

	@Override
	public String toString() {
		return "Tug [uId=" + uId + "]";
	}

}
