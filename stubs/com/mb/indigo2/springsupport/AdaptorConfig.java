/*
 * Stand-in for the maker's framework class, which can't be had: holds only the adaptor name that
 * AutoConfig copies into this singleton.
 */
package com.mb.indigo2.springsupport;

public class AdaptorConfig {

	private static final AdaptorConfig	instance	= new AdaptorConfig();

	private String						adaptorName;

	public static AdaptorConfig getInstance() {
		return instance;
	}

	public String getAdaptorName() {
		return adaptorName;
	}

	public void setAdaptorName(final String adaptorName) {
		this.adaptorName = adaptorName;
	}
}
