package eu.jalrolor.comm.entities.lms;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A learner update from the LMS: the learner uId visited the learning object loId at time. The
 * pushType attribute tells the LPM whether the update was pushed (true) or pulled (false).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "Learner")
public class Learner
{

	@XmlAttribute(name = "mId", required = true)
	protected String mId;
	@XmlAttribute(name = "uId", required = true)
	protected String uId;
	@XmlAttribute(name = "loId")
	protected String loId;
	@XmlAttribute(name = "time")
	protected Long time;
	@XmlAttribute(name = "pushType")
	protected Boolean pushType;

	public String getMId()
	{
		return mId;
	}

	public void setMId(String value)
	{
		this.mId = value;
	}

	public String getUId()
	{
		return uId;
	}

	public void setUId(String value)
	{
		this.uId = value;
	}

	public String getLoId()
	{
		return loId;
	}

	public void setLoId(String value)
	{
		this.loId = value;
	}

	public Long getTime()
	{
		return time;
	}

	public void setTime(Long value)
	{
		this.time = value;
	}

	public Boolean isPushType()
	{
		return pushType;
	}

	public void setPushType(Boolean value)
	{
		this.pushType = value;
	}

	@Override
	public String toString() {
		return "Learner [mId=" + mId + ", uId=" + uId + ", loId=" + loId + ", time=" + time + ", pushType=" + pushType + "]";
	}

}
