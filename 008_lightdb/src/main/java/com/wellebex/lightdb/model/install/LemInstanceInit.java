/*
 * Mutable bean holding instance-initialisation settings as nine String fields, read and written
 * only through the plain getters and setters below. No field is validated, parsed or defaulted,
 * and nulls are accepted, so callers must check the values themselves. Equality and toString come
 * from Object, so two instances with identical settings are not equal.
 */
package com.wellebex.lightdb.model.install;

public class LemInstanceInit {
	private String ltData;
	private String user;
	private String passWord;
	private String deployMode;
	private String ltWorkLoad;
	private String characterSet;
	/**
	 * Held as free text like every other setting, so neither the units nor the number format are
	 * checked here.
	 */
	private String sharedBuffers;
	private String effectiveCacheSize;
	private String compatibleType;

	public String getLtData() {
		return ltData;
	}

	public String getUser() {
		return user;
	}

	public String getPassWord() {
		return passWord;
	}

	public String getDeployMode() {
		return deployMode;
	}

	public String getLtWorkLoad() {
		return ltWorkLoad;
	}

	public String getCharacterSet() {
		return characterSet;
	}

	public String getSharedBuffers() {
		return sharedBuffers;
	}

	public String getEffectiveCacheSize() {
		return effectiveCacheSize;
	}

	public String getCompatibleType() {
		return compatibleType;
	}

	public void setLtData(String ltData) {
		this.ltData = ltData;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public void setDeployMode(String deployMode) {
		this.deployMode = deployMode;
	}

	public void setLtWorkLoad(String ltWorkLoad) {
		this.ltWorkLoad = ltWorkLoad;
	}

	public void setCharacterSet(String characterSet) {
		this.characterSet = characterSet;
	}

	public void setSharedBuffers(String sharedBuffers) {
		this.sharedBuffers = sharedBuffers;
	}

	public void setEffectiveCacheSize(String effectiveCacheSize) {
		this.effectiveCacheSize = effectiveCacheSize;
	}

	public void setCompatibleType(String compatibleType) {
		this.compatibleType = compatibleType;
	}
}
