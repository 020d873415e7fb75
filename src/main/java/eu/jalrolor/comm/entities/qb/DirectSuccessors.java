package eu.jalrolor.comm.entities.qb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The knowledge objects that directly follow a knowledge object. Its content is that of {@link KnowledgeObjectContainer}.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class DirectSuccessors extends KnowledgeObjectContainer
{

}
