/*
 * Parses eight arguments into radiation type, energy, step, thickness and four material values,
 * then runs the alpha or gamma calculation. The material values go into static Constant fields
 * before the switch, because the services read them from there; any other argument count prints
 * usage and returns.
 */
package pl.dalvilia;

import java.io.IOException;

import pl.dalvilia.constant.Constant;
import pl.dalvilia.constant.RadiationType;
import pl.dalvilia.service.alphaCalculationService;
import pl.dalvilia.service.gammaCalculationService;

public class Main {

	public static void main(String[] args) throws IOException {
		if (args.length != 8) {
			System.out.println("Użycie: java -jar target/radiation.jar <ALFA|GAMMA_X> energia[MeV] dx grubosc Z A ro masa");
			return;
		}
		// An unknown or lowercase type name throws IllegalArgumentException.
		RadiationType typ = RadiationType.valueOf(args[0]);
		double energia = Double.parseDouble(args[1]);
		double dx = Double.parseDouble(args[2]);
		double grubosc = Double.parseDouble(args[3]);
		// ustawienia materialu, wspolne dla obu obliczen
		Constant.Z = Double.parseDouble(args[4]);
		Constant.A = Double.parseDouble(args[5]);
		Constant.ro = Double.parseDouble(args[6]);
		Constant.mass = Double.parseDouble(args[7]);

		switch (typ) {
		case ALFA -> alphaCalculationService.obliczenia_alpha(typ, energia, dx, grubosc);
		case GAMMA_X -> gammaCalculationService.obliczenia_gamma(typ, energia, dx, grubosc);
		}
	}

}
