package pl.dalvilia.service;

import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

import pl.dalvilia.constant.Constant;
import pl.dalvilia.constant.RadiationType;

public class alphaCalculationService {

	/**
	 * State lives in static fields, so two calculations running at once overwrite each other's
	 * values.
	 */
	static double x;  				// grubosc w niej poruszamy sie
	public static double z = 2;  				// ladunek czastki
	static double pm = 3733;  		// masa czastki w MeV
	static double etot;			// calkowita energia zeby policzyc p potem
	static double p; 				// ped czastki
	static double dE;  				//energia zdeponowana
	static double me = 0.511; 		// masa elektronu w MeV
	static double K = 0.307;
	static double pkepocz;
	static double Tmax; 			// energia traconaw zderzeniu
	static double gamma; 			// czynnik Lorentza
	static double beta; 			// v/c
	static double I; 				// sredni potencjal jonizacji
	public static double D; 				// calkowita grubosc materialu
	static double dawka_alpha;
	

	public static void obliczenia_alpha(RadiationType selectedRadiationType, double selectedEnergy, double selectedDx,
			double selectedGrubosc) throws FileNotFoundException, UnsupportedEncodingException {

		
		  // Thickness is multiplied by density, so selectedDx must be in the same mass-thickness
		  // units. For example, 2 × 1.5 gives 3.
		  D = selectedGrubosc * Constant.ro;
		  pkepocz = selectedEnergy; // Energia kinetyczna w MeV
		  double zasieg = D;
		  double maksdedx = 0.0;
		  double minE = pkepocz;
		  double Enpoprz = 0;
		  double dedxpocz = 0;

		  // Mean ionisation potential from Z, converted from eV to MeV so it matches me and Tmax
		  // in the logarithm.
		  I = 9.1 * Constant.Z *(1 + 1.9/Math.pow(Constant.Z, 0.67))/Math.pow(10, 6);
		  
		  
		  int zasieg_znaleziony = 0; // do zasiegu
		  short pierwszy_krok = 1; // do dedx
		  selectedEnergy = pkepocz;
		  // The first pass only finds the range and the dE/dx extremes. Nothing is written to the
		  // file here.
		  for (x = 0; x <= D; x += selectedDx) {
		  if (selectedEnergy < minE) {minE = selectedEnergy;}
		   Enpoprz = selectedEnergy;
		   etot = selectedEnergy + pm; // Calkowita energia
		   // Total energy squared equals p² plus m², in MeV with c = 1.
		   p = Math.sqrt(etot * etot - pm * pm);
		   beta = p / etot;
		   gamma = 1.0 / Math.sqrt(1.0 - beta * beta);
		   Tmax = 2.0 * me * (beta * beta) * (gamma * gamma) / (1 + 2 * gamma * (me / pm) + (me / pm) * (me / pm)); // Max E przekazana w zderzeniu
		    dE = K * (z*z) * Constant.Z / (beta*beta*Constant.A) * (0.5 * Math.log((2 * me * (beta * beta) * (gamma * gamma) * Tmax)/(I * I)) - beta * beta)* selectedDx; 
		    selectedEnergy -= dE;

		   if (pierwszy_krok == 1){dedxpocz = (dE / selectedDx); pierwszy_krok = 0;System.out.println();}
		   if ((dE / selectedDx) > maksdedx){
		    maksdedx = dE / selectedDx;

		   }
		   // Range is the first depth where the energy stops falling or the loss turns
		   // non-positive. zasieg_znaleziony keeps only that first hit. If there is none, zasieg stays D.
		   if (((selectedEnergy == Enpoprz) || (selectedEnergy <= 0) || (dE <= 0)) && (zasieg_znaleziony == 0) ) {

		         zasieg = x;
		         zasieg_znaleziony = 1;
		        System.out.println("Zasięg: " + zasieg);
		      }
		  }

		  double dEpoprz = 0;
		  selectedEnergy = pkepocz;

		  // Overwrites the file in the working directory on every call.
		  PrintWriter writer = new PrintWriter("Wyniki alpha.csv", "UTF-8");
		  writer.println("Droga,dE/dx,Energia,Dawka");
		  // The second pass repeats the same stepping, but only up to the range found above.
		  for(x = 0;x < zasieg;x+=selectedDx) {
		   etot = selectedEnergy+pm;

		   if (x != 0){ dEpoprz = dE;}
		   p = Math.sqrt(etot*etot- pm*pm);
		   beta = p/etot;
		   gamma = 1/Math.sqrt(1-beta*beta);
		   Tmax = 2*me*beta*beta*gamma*gamma/(1+2*gamma*(me/pm)+(me/pm)*(me/pm)); 		// Max E przekazana w zderzeniu
		   dE = K*(z*z) * Constant.Z/(beta*beta*Constant.A)*(0.5 * Math.log((2*me*(beta*beta)*(gamma*gamma)*Tmax)/(I*I))-beta*beta)*selectedDx;
		    selectedEnergy -= dE;
		   // The clamp applies after the energy is reduced, so it affects only the dose and dE/dx
		   // columns.
		   if (dE < 0){
		    dE = 0;
		   }
		       Constant.EnergiaJ_alpha = dE*Constant.MeVJ*Math.pow(10, -3);
		       dawka_alpha = Constant.EnergiaJ_alpha/Constant.mass;
		       System.out.println(dE/selectedDx + ",: " + dE + ", " + selectedDx+ "," + x + "," +dawka_alpha );
		       
		       writer.println(x + "," +(dE/selectedDx) + "," + selectedEnergy + "," + dawka_alpha);
		  }

		  writer.close();
	}

}
