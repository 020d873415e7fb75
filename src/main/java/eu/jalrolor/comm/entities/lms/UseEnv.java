/*
 * JAXB binding for a UseEnv element that ties a learner's environment entries to an earlier
 * request: mId names this message, rId names the request, and the Data children carry the values.
 * Getters exist for data and mId only; uId, rId and retVal are set for marshalling and are visible
 * through toString.
 */
package eu.jalrolor.comm.entities.lms;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The LMS answer to a USE environment request: the learner's environment as Data entries (e.g.
 * "dType" = "Phone"). rId is the mId of the request it answers.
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
	// Optional attribute, so it is null when absent.
	@XmlAttribute(name = "rId")
	protected String rId;
	@XmlAttribute(name = "retVal")
	protected RetVal retVal;

	// Created on the first call, so a reply without Data children still yields an empty list
	// rather than null.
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

	public void setUId(String value)
	{
		this.uId = value;
	}

	public void setRId(String value)
	{
		this.rId = value;
	}

	public void setRetVal(RetVal value)
	{
		this.retVal = value;
	}

	@Override
	public String toString() {
		return "UseEnv [mId=" + mId + ", uId=" + uId + ", rId=" + rId + ", retVal=" + retVal + "]";
	}

}
