/*
 * A BaseDiagnosis subtype fixed to the key "basicInfo", with a mutable public type field.
 */
package com.dalveren.app.network.diagnosis;

public final class BasicInfoDiagnosis extends com.dalveren.app.network.diagnosis.BaseDiagnosis {
	
	public String type;
	
	public BasicInfoDiagnosis() {
		super("basicInfo");
	}
}
