/*
 * Lists the two radiation kinds the calculation methods accept as their first parameter.
 */
package pl.dalvilia.constant;

public enum RadiationType {
	ALFA, GAMMA_X;

}
