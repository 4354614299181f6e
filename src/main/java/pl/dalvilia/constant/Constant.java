/*
 * Static, mutable fields shared between the services: calculation inputs, a MeV-to-joule factor
 * and the last computed energies.
 */
package pl.dalvilia.constant;

public class Constant {
	public static double Z;
	public static double A;
	public static double ro;
	public static double mass;
	public static double MeVJ = (1.6021766208 * Math.pow(10, -13));
	public static double EnergiaJ_alpha;
	public static double EnergiaJ_gamma;
}
