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
 * A USE performance request to the LMS for the learner uId, naming the learning objects whose
 * scores are asked for. rId, when set, is the mId of the message that caused the request.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "loPerf" })
@XmlRootElement(name = "UsePerf")
public class UsePerf
{

	@XmlElement(name = "LoPerf")
	protected List<UsePerf.LoPerf> loPerf;
	@XmlAttribute(name = "mId", required = true)
	protected String mId;
	@XmlAttribute(name = "uId", required = true)
	protected String uId;
	@XmlAttribute(name = "rId")
	protected String rId;

	public List<UsePerf.LoPerf> getLoPerf()
	{
		if (loPerf == null)
		{
			loPerf = new ArrayList<UsePerf.LoPerf>();
		}
		return this.loPerf;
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
		return "UsePerf [mId=" + mId + ", uId=" + uId + ", rId=" + rId + "]";
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class LoPerf
	{

		@XmlAttribute(name = "loId", required = true)
		protected String loId;

		public void setLoId(String value)
		{
			this.loId = value;
		}

	}

}
