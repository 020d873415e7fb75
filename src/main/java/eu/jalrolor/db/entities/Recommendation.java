package eu.jalrolor.db.entities;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Embeddable;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OrderColumn;
import javax.persistence.Table;

/**
 * A recommendation given to a learner: the recommended KOs in order, with their scores, and the KO
 * the learner selected next.
 */
@Entity
@Table(name = "recommendation")
public class Recommendation extends LearnerRecord {

	@Column(length = 1000)
	public String selectedKoIri;

	@ElementCollection(fetch = FetchType.EAGER)
	@CollectionTable(name = "recommendation_item", joinColumns = @JoinColumn(name = "recommendationId"))
	@OrderColumn(name = "position")
	public List<Item> items = new ArrayList<Item>();

	/**
	 * A recommended KO with its score.
	 */
	@Embeddable
	public static class Item {

		@Column(length = 1000)
		public String koIri;

		public Double score;
	}
}
