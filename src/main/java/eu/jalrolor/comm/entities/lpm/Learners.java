package eu.jalrolor.comm.entities.lpm;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A poll request to the LMS for the learners' visited learning objects; the LMS answers with lms.Learners.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "Learners")
public class Learners
{

	@XmlAttribute(name = "mId", required = true)
	protected String mId;

	public String getMId()
	{
		return mId;
	}

	public void setMId(String value)
	{
		this.mId = value;
	}

	@Override
	public String toString() {
		return "Learners [mId=" + mId + "]";
	}

}
