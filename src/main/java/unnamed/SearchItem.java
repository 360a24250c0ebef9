package unnamed;

/**
 * One search suggestion: a speciality, a doctor (with its guid) or a practice location, as the
 * server's "_type" says.
 */
public class SearchItem {
	private final String name;
	private final String guid;
	private final String type;

	public SearchItem(String id, String name, String guid, String type, boolean selected) {
		this.name = name;
		this.guid = guid;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getGuid() {
		return guid;
	}

	public String getType() {
		return type;
	}
}
