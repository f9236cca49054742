/*
 * Holds one sound's display description and its raw resource id. The soundId stays null until it
 * is set.
 */
package ar.com.rr.xsb.model;

public class SoundElement {
	private String description;
	private Integer soundId;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getSoundId() {
		return soundId;
	}

	public void setSoundId(Integer soundId) {
		this.soundId = soundId;
	}
}
