/*
 * Simulates a photon crossing a slab, cell by cell, and writes each interaction to "Wyniki
 * gamma.csv", replacing that file on every call. It first builds six cross-sections from the
 * photon energy and Constant.Z: two photoelectric forms, two Compton forms, pair creation and
 * triplet creation. It scales each by Constant.ro and the cell width. It then walks through the
 * depth, turning each value into a chance of interaction for kk photons. Random draws pick at most
 * one process per cell, and that process deposits energy, giving a dose through Constant.mass.
 * Constant.Z, Constant.ro and Constant.mass must be set before the call, and the results are also
 * left in static fields.
 */
package pl.dalvilia.service;

import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

import pl.dalvilia.constant.Constant;
import pl.dalvilia.constant.RadiationType;

public class gammaCalculationService {
	/**
	 * Multiplying a value in barns by this gives cm².
	 */
	public static double barn = Math.pow(10, -24);
	public static double Ee = 0.511;
	/**
	 * Photon energy in units of Ee. It is set once per call from the starting energy and read by
	 * every cross-section term and by two branch conditions.
	 */
	public static double k;
	public static double re2 = 0.07941*barn;
	public static double pi = 3.14;
	public static double a = 1/137.0;
	public static double Thomson = 0.66526*barn;
	public static double dawka_gamma;
	/**
	 * Photon count per cell: it scales the exponent of each per-cell probability and is the upper
	 * bound of the sampled count zmienna_x.
	 */
	public static double kk = Math.pow(10, 24);
	/**
	 * zmienna_x and zmienna_y hold the last accepted sample of the rejection loops, so they keep
	 * their values between calls.
	 */
	public static double zmienna_x;
	public static double zmienna_y;
	/**
	 * Lower bounds of the rejection-sampling box; x is drawn from [min_x, kk) and y from [min_y,
	 * max_y).
	 */
	public static double min_x = 0;
	public static double min_y = 0;
	public static double roznica;
	
	
	
	/**
	 * selectedRadiationType is never read. FileNotFoundException comes from PrintWriter when the
	 * CSV cannot be created, and UnsupportedEncodingException if UTF-8 is refused.
	 */
	public static void obliczenia_gamma(RadiationType selectedRadiationType, double selectedEnergy, double selectedDx,
			double selectedGrubosc) throws FileNotFoundException, UnsupportedEncodingException {

		
		 // Example: 1 MeV gives k = 1 / 0.511 ≈ 1.957.
		 k = selectedEnergy/Ee;//liczba k
		 
		  // Each sigma_n below has the form (a + b·Z)/(1 + c·Z)·k^-p, and the four are summed.
		  double a_1 = 1.6268*Math.pow(10, -9);
		  double b_1 = -2.683*Math.pow(10, -12);
		  double c_1 = 4.173*Math.pow(10, -2);
		  double p_1 = 1;
		  double sigma_1 = ((a_1 + b_1*Constant.Z)/(1+c_1*Constant.Z)) * Math.pow(k,-p_1); // skladnik przekroju czynnego
		  
		  
		  double b_2 = -5.11*Math.pow(10, -13);
		  double a_2 = 1.5274*Math.pow(10, -9);
		  double c_2 = 1.027*Math.pow(10, -2);
		  double p_2 = 2;
		  double sigma_2 = ((a_2 + b_2*Constant.Z)/(1+c_2*Constant.Z)) * Math.pow(k,-p_2); // skladnik przekroju czynnego
		  
		  
		  double a_3 = 1.133*Math.pow(10, -9);
		  double b_3 = -2.177*Math.pow(10, -12);
		  double c_3 = 2.013*Math.pow(10, -2);
		  double p_3 = 3.5;
		  double sigma_3 = ((a_3 + b_3*Constant.Z)/(1+c_3*Constant.Z)) * Math.pow(k,-p_3); // skladnik przekroju czynnego
		  
		  double a_4 = -9.12*Math.pow(10, -11);
		  double b_4 = 0;
		  double c_4 = 0;
		  double p_4 = 4;
		  // b_4 and c_4 are zero, so this term reduces to a_4·k^-4, and the negative a_4 lowers
		  // the sum.
		  double sigma_4 = ((a_4 + b_4*Constant.Z)/(1+c_4*Constant.Z))* Math.pow(k,-p_4); // skladnik przekroju czynnego
		  
		  
		  // The summed terms are scaled by Z^5 and converted from barns.
		  double fotoelektryczny_duzy = (Math.pow(Constant.Z, 5) * (sigma_1 + sigma_2 + sigma_3 + sigma_4))*barn;
		  
		  // Example: E = 0.511 gives g = 2, so g² − 1 = 3.
		  double g = (selectedEnergy + Ee)/Ee; // Stosunek sumy energii fotonu i energii spoczynkowej elektronu do energii spoczynkowej elektronu
		    double wycinek_1 = 1.5*Thomson*(Math.pow(a, 4));
		    double wycinek_2 = Math.pow(Constant.Z*(Ee/selectedEnergy), 5);
		    double wycinek_3 = Math.pow(g*g - 1, 1.5);
		    double wycinek_4_1 = (g*g -2*g)/(g+1);
		    // selectedEnergy must be positive. At zero, Ee/selectedEnergy and this 1/(2g·sqrt(g² −
		    // 1)) factor become infinite, because g = 1.
		    double wycinek_4_2 = 1 - ((1/(2*g * Math.pow(g*g-1, 0.5))) * Math.log((g + Math.pow(g*g-1, 0.5))/(g - Math.pow(g*g-1, 0.5))));
		  double fotoelektryczny_maly = (wycinek_1 * wycinek_2 * wycinek_3) *(4.0/3 +wycinek_4_1*wycinek_4_2); // Fotoelektryczny maly
		    
		  // This polynomial-in-k form is used only by the k < 0.2 Compton branch.
		  double Compton_maly = Constant.Z*((Thomson)*(1/Math.pow(1 + 2*k, 2))*(1+2*k+1.2*k*k-0.5*k*k*k+(2.0/7)*k*k*k*k-(6.0/35)*k*k*k*k*k));
		  
		  double frag_1 = (Constant.Z*2*pi*re2); // Compton duzy
		    double frag_2 = (1 + k)/(k*k);
		    double frag_3 = 2*(1+k)/(1+2*k)-Math.log(1+2*k)/k;
		    double frag_4 = Math.log(1+2*k)/(2*k);
		    double frag_5 = (1 + 3*k)/Math.pow(1 + 2*k, 2);
		  // Used only by the k >= 0.2 Compton branch.
		  double Compton_duzy = frag_1*(frag_2*frag_3+frag_4-frag_5);
		  
		  
		    //Kreacja par
		    double Rieman = 1.2020569; //Funkcja dzeta Riemanna dla 3
		    // Every pair and triplet term uses log(2k), which is zero or negative for k <= 0.5.
		    // These terms are used only when the energy exceeds 1.022 MeV, that is, when k > 2.
		    double czesc_1 = Math.pow(2/k, 2)*(6*Math.log(2*k) - 3.5 + (2.0/3)*Math.pow(Math.log(2*k), 3) - Math.pow(Math.log(2*k), 2) - (1.0/3)*pi*pi*Math.log(2*k)+2*Rieman+Math.pow(pi, 2)/6);
		    double czesc_2 = Math.pow(2/k, 4) * (3.0/16 * Math.log(2*k)+ 1.0/8);
		    double czesc_3 =Math.pow(2/k, 6) * (29.0/2304 * Math.log(2*k) - 77.0/13824);
		    double kreacja_par = Constant.Z*Constant.Z*re2*a*((28.0/9)*Math.log(2*k) - 218.0/27 + czesc_1 - czesc_2 - czesc_3);
		 
		    //kreacja tripletu
		    double wsp_a = -2.4674;
		    double wsp_b = -1.8031;
		    double naw_0 = 28.0/9*Math.log(2*k) - 218.0/27;
		    
		    double naw_1 = (-4.0/3) * Math.pow(Math.log(2*k), 3) + 3*Math.pow(Math.log(2*k),2) - (60+16*wsp_a)/3 * Math.log(2*k) + (123 + 12*wsp_a + 16*wsp_b)/3;
		    double naw_2 = 8.0/3*Math.pow(Math.log(2*k), 3) - 4*Math.pow(Math.log(2*k),2) + (51 + 32*wsp_a)/3 * Math.log(2*k) - (123 + 32*wsp_a + 64*wsp_b)/6;
		    double naw_3 = Math.pow(Math.log(2*k), 2) - 53.0/9*Math.log(2*k) - (2915 - 288*wsp_a)/216;
		    double naw_4 = -49.0/18*Math.log(2*k) - 0.2662037037037037;
		    double naw_5= -77.0/36.0*Math.log(2*k)-1.253587962962963;
		        double naw_6=-2.1366666666666667*Math.log(2*k)-1.7936944444444445;
		        double naw_7=-2.457222222222222*Math.log(2*k)-1.8286064814814815;
		        
		    // The series in 1/k runs up to k^-7, and each coefficient naw_n depends on log(2k).
		    double kreacja_triplet = a*re2*Constant.Z * (naw_0 + (1/k)*naw_1 + (1/Math.pow(k, 2))*naw_2 + (1/Math.pow(k, 3))*naw_3 + (1/Math.pow(k, 4))*naw_4 + (1/Math.pow(k, 5))*naw_5 + (1/Math.pow(k, 6))*naw_6 + (1/Math.pow(k, 7))*naw_7);
		    
		    // Cross-section × ro gives a per-length value. All six are computed once from the
		    // starting energy, and later Compton losses do not change them.
		    double prawd_foto_m = (fotoelektryczny_maly*Constant.ro);
		    double prawd_foto_d = (fotoelektryczny_duzy*Constant.ro);
		    double prawd_Comp_m = (Compton_maly*Constant.ro);
		    double prawd_Comp_d = (Compton_duzy*Constant.ro);
		    
		    double prawd_kreacja = kreacja_par*Constant.ro;
		    double prawd_triplet = kreacja_triplet*Constant.ro;
		    
		    
		    PrintWriter writer = new PrintWriter("Wyniki gamma.csv", "UTF-8");
		    writer.println("Zjawisko,dx,Energia,Energia zdeponowana w komorce,Dawka,Wylosowana liczba fotonow");
		    
			 // The depth runs over selectedGrubosc in steps of selectedDx. At most one branch
			 // fires per cell, tested in a fixed order, and cells with no interaction write
			 // nothing.
			 for (double x = 0; x < selectedGrubosc; x += selectedDx){

			  double curr_prawd_foto_ma = (prawd_foto_m * selectedDx);
			  double curr_prawd_foto_da = (prawd_foto_d * selectedDx);
			  double curr_prawd_Comp_ma = (prawd_Comp_m * selectedDx);
			  double curr_prawd_Comp_da = (prawd_Comp_d * selectedDx);
			  double curr_prawd_kreacjaa = (prawd_kreacja * selectedDx);
			  double curr_prawd_tripleta = (prawd_triplet * selectedDx);

			  // prawdopodobienstwo oddzialywania w komorce dla kk fotonow
			  double curr_prawd_foto_m = 1 - Math.exp(-kk * curr_prawd_foto_ma);
			  // 1 − exp(−kk·p·dx) is the chance that any of kk photons interacts. Example: kk·p·dx
			  // = 0.1 gives 1 − e^-0.1 ≈ 0.095.
			  double curr_prawd_foto_d = 1 - Math.exp(-kk * curr_prawd_foto_da);
			  double curr_prawd_Comp_m = 1 - Math.exp(-kk * curr_prawd_Comp_ma);
			  double curr_prawd_Comp_d = 1 - Math.exp(-kk * curr_prawd_Comp_da);
			  double curr_prawd_kreacja = 1 - Math.exp(-kk * curr_prawd_kreacjaa);
			  double curr_prawd_triplet = 1 - Math.exp(-kk * curr_prawd_tripleta);

			  

			  // Six fresh draws are made per cell, and each branch compares only its own draw with
			  // its probability.
			  double R1 = Math.random(); // fotoelektryczny maly
			  double R2 = Math.random(); // fotoelektryczny duzy
			  double R3 = Math.random(); // Compton maly
			  double R4 = Math.random(); // Compton duzy
			  double R5 = Math.random(); // kreacja
			  double R6 = Math.random(); // kreacjaTriplet

			   // Below 0.5 MeV the whole energy is deposited. The dose is the energy in joules
			   // divided by Constant.mass.
			   if ((R1 <= curr_prawd_foto_m) && (selectedEnergy < 0.5)) {
			    System.out.println("Trafiliśmy fotoelektryczny w " + x);
			    System.out.println("Energia = " + selectedEnergy);
			    
			    Constant.EnergiaJ_gamma = selectedEnergy * Constant.MeVJ;
			    dawka_gamma = Constant.EnergiaJ_gamma/Constant.mass;
			    
			    writer.print("Fotoelektryczny," + x + "," + selectedEnergy + "," + selectedEnergy + "," + dawka_gamma + ",");
			    
			    // max_y is the curve value p·(1 − p)^(kk − 1). The loop redraws while the curve at
			    // zmienna_x exceeds zmienna_y, and zmienna_x is written as the last CSV column.
			    double max_y = curr_prawd_foto_ma*(Math.pow((1 - curr_prawd_foto_ma), (kk - 1)));
			    do {
			     zmienna_x = Math.random() * (kk - min_x) + min_x;
			     zmienna_y = Math.random() * (max_y - min_y) + min_y;
			    } while ((Math.pow(curr_prawd_foto_ma, zmienna_x) * (Math.pow((1 - curr_prawd_foto_ma),
			      (kk - zmienna_x)))) > zmienna_y);
			    roznica = kk - zmienna_x;
			    System.out.println("liczba fotonów które trafiły " + roznica + "\n");
			    writer.println(zmienna_x);
			    // Absorption ends the depth loop, so no later rows are written.
			    break;
			   }

			   else if ((R2 <= curr_prawd_foto_d) && (k >= 0.9)) {
			    System.out.println("Trafiliśmy fotoelektryczny w " + x);
			    System.out.println("Energia = " + selectedEnergy);
			    
			    Constant.EnergiaJ_gamma = selectedEnergy * Constant.MeVJ;
			    dawka_gamma = Constant.EnergiaJ_gamma/Constant.mass;
			    
			    writer.print("Fotoelektryczny," + x + "," + selectedEnergy + "," + selectedEnergy + "," + dawka_gamma + ",");
			    
			    double max_y = curr_prawd_foto_da*(Math.pow((1 - curr_prawd_foto_da), (kk - 1)));
			    do {
			     zmienna_x = Math.random() * (kk - min_x) + min_x;
			     zmienna_y = Math.random() * (max_y - min_y) + min_y;
			    } while ((Math.pow(curr_prawd_foto_da, zmienna_x) * (Math.pow((1 - curr_prawd_foto_da),
			      (kk - zmienna_x)))) > zmienna_y);
			    roznica = kk - zmienna_x;
			    System.out.println("liczba fotonów które trafiły " + roznica + "\n");
			    writer.println(zmienna_x);
			    break;
			   }

			   else if ((R3 <= curr_prawd_Comp_m) && (k < 0.2)) {
			    System.out.println("Trafiliśmy Compton w " + x);
			    System.out.println("Energia = " + selectedEnergy);
			    // The angle is uniform in 0–180°. enR is the energy the Compton electron takes, E less the
			    // scattered-photon energy. For example, E = 0.511 at 90° gives enR = 0.2555.
			    double teta = Math.random()*180;
			    double enR = selectedEnergy - selectedEnergy / (1 + (selectedEnergy/Ee)*(1-Math.cos(Math.toRadians(teta))));
			    Constant.EnergiaJ_gamma = enR * Constant.MeVJ;
			    dawka_gamma = Constant.EnergiaJ_gamma/Constant.mass;
			    writer.print("Compton," + x + "," + selectedEnergy + "," + enR + "," + dawka_gamma + ",");
			    // The photon keeps E − enR and carries on to the next cell with no break.
			    selectedEnergy-=enR;
			    System.out.println("Energia zdeponowana w komórce = " + enR);
			    
			    double max_y = curr_prawd_Comp_ma*(Math.pow((1 - curr_prawd_Comp_ma), (kk - 1)));
			    
			    do {
			     zmienna_x = Math.random() * (kk - min_x) + min_x;
			     zmienna_y = Math.random() * (max_y - min_y) + min_y;
			    } while ((Math.pow(curr_prawd_Comp_ma, zmienna_x) * (Math.pow((1 - curr_prawd_Comp_ma),
			      (kk - zmienna_x)))) > zmienna_y);
			    roznica = kk - zmienna_x;
			    System.out.println("liczba fotonów które trafiły " + roznica + "\n");
			    writer.println(zmienna_x);
			    
			    
			   }

			   else if ((R4 <= curr_prawd_Comp_d) && (k >= 0.2)) {
			    System.out.println("Trafiliśmy Compton w " + x);
			    System.out.println("Energia = " + selectedEnergy);
			    double teta = 180*Math.random();
			    double enR = selectedEnergy - selectedEnergy / (1 + (selectedEnergy/Ee)*(1-Math.cos(Math.toRadians(teta))));
			    Constant.EnergiaJ_gamma = enR * Constant.MeVJ;
			    dawka_gamma = Constant.EnergiaJ_gamma/Constant.mass;
			    writer.print("Compton," + x + "," + selectedEnergy + "," + enR + "," + dawka_gamma + ",");
			    
			    selectedEnergy-=enR;
			    
			    System.out.println("Energia zdeponowana w komórce =  " + enR);
			    
			    double max_y = curr_prawd_Comp_da*(Math.pow((1 - curr_prawd_Comp_da), (kk - 1)));
			    do {
			     zmienna_x = Math.random() * (kk - min_x) + min_x;
			     zmienna_y = Math.random() * (max_y - min_y) + min_y;
			    } while ((Math.pow(curr_prawd_Comp_da, zmienna_x) * (Math.pow((1 - curr_prawd_Comp_da),
			      (kk - zmienna_x)))) > zmienna_y);
			    roznica = kk - zmienna_x;
			    System.out.println("liczba fotonów które trafiły " + roznica + "\n");
			    writer.println( zmienna_x);
			    
			   }

			   else if ((R5 <= curr_prawd_kreacja) && (selectedEnergy > 1.022)) {
			    System.out.println("Trafiliśmy kreacja w " + x);
			    System.out.println("Energia " + selectedEnergy);
			    System.out.println("Energia zdeponowana w komórce = " + (selectedEnergy-1.022));
			    
			    Constant.EnergiaJ_gamma = (selectedEnergy - 1.022) * Constant.MeVJ;
			    dawka_gamma = Constant.EnergiaJ_gamma/Constant.mass;
			    writer.print("Kreacja par," + x + "," + selectedEnergy + "," + (selectedEnergy-1.022) + "," + dawka_gamma + ",");
			    
			    selectedEnergy=1.022;
			    
			    double max_y = curr_prawd_kreacjaa*(Math.pow((1 - curr_prawd_kreacjaa), (kk - 1)));
			    do {
			     zmienna_x = Math.random() * (kk - min_x) + min_x;
			     zmienna_y = Math.random() * (max_y - min_y) + min_y;
			    } while ((Math.pow(curr_prawd_kreacjaa, zmienna_x) * (Math.pow((1 - curr_prawd_kreacjaa),
			      (kk - zmienna_x)))) > zmienna_y);
			    roznica = kk - zmienna_x;
			    System.out.println("liczba fotonów które trafiły " + roznica + "\n");
			    writer.println(zmienna_x);
			   }

			   else if ((R6 <= curr_prawd_triplet) && (selectedEnergy > 2.044)) {
			    System.out.println("Trafiliśmy triplet 2 " + x);
			    System.out.println("Energia " + selectedEnergy);
			    System.out.println("Energia zdeponowana w komórce = " + (selectedEnergy-1.022));
			    
			    Constant.EnergiaJ_gamma = (selectedEnergy - 1.022) * Constant.MeVJ;
			    dawka_gamma = Constant.EnergiaJ_gamma/Constant.mass;
			    writer.print("Kreacja triplet," + x + "," + selectedEnergy + "," + (selectedEnergy-1.022) + "," + dawka_gamma + ",");
			    
			    selectedEnergy=1.022;
			    
			    double max_y = curr_prawd_tripleta*(Math.pow((1 - curr_prawd_tripleta), (kk - 1)));
			    do {
			     zmienna_x = Math.random() * (kk - min_x) + min_x;
			     zmienna_y = Math.random() * (max_y - min_y) + min_y;
			    } while ((Math.pow(curr_prawd_tripleta, zmienna_x) * (Math.pow((1 - curr_prawd_tripleta),
			      (kk - zmienna_x)))) > zmienna_y);
			    roznica = kk - zmienna_x;
			    System.out.println("liczba fotonów które trafiły " + roznica + "\n");
			    writer.println(zmienna_x);
			   }

			   else if (selectedEnergy == 0) break;

			  }
			 // Closing flushes the buffered rows to the CSV file.
			 writer.close();
			
	}

}
