package eu.jalrolor.comm.entities.lpm;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A USE environment request to the LMS for the learner uId; the Data entries name the values
 * asked for. rId, when set, is the mId of the message that caused the request.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "data" })
@XmlRootElement(name = "UseEnv")
public class UseEnv
{

	@XmlElement(name = "Data")
	protected List<Data> data;
	@XmlAttribute(name = "mId", required = true)
	protected String mId;
	@XmlAttribute(name = "uId", required = true)
	protected String uId;
	@XmlAttribute(name = "rId")
	protected String rId;

	public List<Data> getData()
	{
		if (data == null)
		{
			data = new ArrayList<Data>();
		}
		return this.data;
	}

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

	public String getRId()
	{
		return rId;
	}

	public void setRId(String value)
	{
		this.rId = value;
	}

	@Override
	public String toString() {
		return "UseEnv [mId=" + mId + ", uId=" + uId + ", rId=" + rId + "]";
	}

}
