/*
 * Groups six sensor readings for one record, each held as its own object type. Gson matches each
 * nested object by the exact field name and leaves a field null when its key is missing.
 */
package com.zenneren.mobile.ta.android.json;

public class SensorData {

	/**
	 * Each field shares its name with its type. Inside this class the name means the field in
	 * expression contexts, so a static member of one of these types must be reached by its
	 * qualified name.
	 */
	private Temperature		Temperature;
	private Dewpoint		Dewpoint;
	private RelativeHumidity	RelativeHumidity;
	private WindSpeed		WindSpeed;
	private MaxWindDirection MaxWindDirection;
	private LastUpdated		LastUpdated;

	public Temperature getTemperature() {
		return Temperature;
	}

	public void setTemperature(Temperature temperature) {
		this.Temperature = temperature;
	}

	public Dewpoint getDewpoint() {
		return Dewpoint;
	}

	public void setDewpoint(Dewpoint dewpoint) {
		this.Dewpoint = dewpoint;
	}

	public RelativeHumidity getRelativeHumidity() {
		return RelativeHumidity;
	}

	public void setRelativeHumidity(RelativeHumidity relativeHumidity) {
		this.RelativeHumidity = relativeHumidity;
	}

	public WindSpeed getWindSpeed() {
		return WindSpeed;
	}

	public void setWindSpeed(WindSpeed windSpeed) {
		this.WindSpeed = windSpeed;
	}

	public MaxWindDirection getMaxWindDirection() {
		return MaxWindDirection;
	}

	public void setMaxWindDirection(MaxWindDirection maxWindDirection) {
		this.MaxWindDirection = maxWindDirection;
	}

	public LastUpdated getLastUpdated() {
		return LastUpdated;
	}

	public void setLastUpdated(LastUpdated lastUpdated) {
		this.LastUpdated = lastUpdated;
	}

}
