package unnamed;

import java.io.Serializable;

/**
 * A city or a locality: "_type" is "City" for a city; a locality carries the name of its city.
 * Saved lists of these go through ObjectSerializer.
 */
public class City2 implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String name;
	private final String type;
	private final String latLon;
	private final String cityName;

	public City2(String name, String type, String latLon, String cityName) {
		this.name = name;
		this.type = type;
		this.latLon = latLon;
		this.cityName = cityName;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getLatLon() {
		return latLon;
	}

	public String getCityName() {
		return cityName;
	}
}
