/*
 * JAXB binding for a UsePerf reply that nests scores two levels deep: one LoPerf per learning
 * object, each holding a list of Score entries bound to ScoreType. rId links the reply to the mId
 * of the request it answers. Both lists are created lazily by their getters, and LoPerf is a
 * static nested type without a root element, so it only appears inside UsePerf.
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
 * The LMS answer to a USE performance request: the learner's scores per learning object. rId is
 * the mId of the request it answers.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "loPerf" })
@XmlRootElement(name = "UsePerf")
public class UsePerf
{

	// Entries keep document order on unmarshal and list order on marshal.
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

	public void setUId(String value)
	{
		this.uId = value;
	}

	public void setRId(String value)
	{
		this.rId = value;
	}

	@Override
	public String toString() {
		// Per-object scores are left out of the text.
		return "UsePerf [mId=" + mId + ", uId=" + uId + ", rId=" + rId + "]";
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "score" })
	public static class LoPerf
	{

		// Each Score element maps to ScoreType with type and value attributes kept as strings,
		// e.g. type completion and value 80; no number parsing is done here.
		@XmlElement(name = "Score")
		protected List<ScoreType> score;
		@XmlAttribute(name = "loId", required = true)
		protected String loId;

		public List<ScoreType> getScore()
		{
			if (score == null)
			{
				score = new ArrayList<ScoreType>();
			}
			return this.score;
		}

		public String getLoId()
		{
			return loId;
		}

		public void setLoId(String value)
		{
			this.loId = value;
		}

	}

}
