/*
 * Runs Main end to end and checks the CSV file it writes in the working directory, parsed back
 * into comma-split rows. Alpha cases use aluminium, gamma cases lead and carbon; gamma
 * interactions are drawn at random, so those tests repeat runs and check properties every draw
 * must keep.
 */
package pl.dalvilia;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

/** Starts the program as a user does; surefire runs it in target/, where the CSV files land. */
class MainTest {
	static final Path ALFA = Path.of("Wyniki alpha.csv");
	static final Path GAMMA = Path.of("Wyniki gamma.csv");

	/** Runs Main with the arguments and returns the rows of the file it wrote, header first. */
	static List<String[]> run(Path plik, String... args) throws Exception {
		// Deleting first means a file left by an earlier run cannot satisfy the checks; if Main
		// writes nothing, readAllLines throws instead.
		Files.deleteIfExists(plik);
		Main.main(args);
		List<String[]> wiersze = new ArrayList<>();
		for (String linia : Files.readAllLines(plik))
			wiersze.add(linia.split(","));
		return wiersze;
	}

	static double d(String[] wiersz, int i) {
		return Double.parseDouble(wiersz[i]);
	}

	@Nested
	class Alfa {
		@Test
		void aluminiumWritesRowsUpToTheRange() throws Exception {
			List<String[]> w = run(ALFA, "ALFA", "5", "0.0001", "0.01", "13", "26.98", "2.7", "0.001");
			assertEquals("Droga,dE/dx,Energia,Dawka", String.join(",", w.get(0)));
			assertTrue(w.size() > 20);
			assertEquals(0.0, d(w.get(1), 0));
			assertTrue(d(w.get(1), 2) < 5 && d(w.get(1), 2) > 4.8);
			assertTrue(d(w.get(1), 3) > 0);
		}

		@Test
		void energyFallsAndDedxPeaksNearTheEnd() throws Exception {
			List<String[]> w = run(ALFA, "ALFA", "5", "0.0001", "0.01", "13", "26.98", "2.7", "0.001");
			// szczyt holds the row index of the largest dE/dx, starting at the first data row; the
			// same loop demands strictly falling energy from row to row.
			int szczyt = 1;
			for (int i = 2; i < w.size(); i++) {
				assertTrue(d(w.get(i), 2) < d(w.get(i - 1), 2));
				if (d(w.get(i), 1) > d(w.get(szczyt), 1))
					szczyt = i;
			}
			// The peak must lie in the last fifth of the rows, e.g. past row 80 of 100, and exceed
			// twice the entry dE/dx.
			assertTrue(szczyt > 0.8 * w.size());
			assertTrue(d(w.get(szczyt), 1) > 2 * d(w.get(1), 1));
		}

		@Test
		void rowsStopAtTheRangeOrAtTheThickness() throws Exception {
			int gruby = run(ALFA, "ALFA", "5", "0.0001", "0.01", "13", "26.98", "2.7", "0.001").size();
			// Doubling the thickness leaves the row count unchanged, which shows the 0.01 cm run
			// already stops at the range.
			assertEquals(gruby, run(ALFA, "ALFA", "5", "0.0001", "0.02", "13", "26.98", "2.7", "0.001").size());
			// 0.001 cm of aluminium is 0.0027 g/cm2, well inside the range
			List<String[]> cienki = run(ALFA, "ALFA", "5", "0.0001", "0.001", "13", "26.98", "2.7", "0.001");
			assertTrue(cienki.size() < gruby);
			String[] ostatni = cienki.get(cienki.size() - 1);
			// The last row starts below 0.0027 and within one 0.0001 step of it; its energy above
			// 2.5 MeV shows the particle left with energy to spare.
			assertTrue(d(ostatni, 0) < 0.0027 && d(ostatni, 0) + 0.0001 > 0.0027 - 1e-9);
			assertTrue(d(ostatni, 2) > 2.5);
		}
	}

	@Nested
	class Gamma {
		@Test
		void leadWritesTheProcessesFired() throws Exception {
			List<String[]> w = run(GAMMA, "GAMMA_X", "3", "0.01", "1", "82", "207.2", "11.35", "0.001");
			assertEquals("Zjawisko,dx,Energia,Energia zdeponowana w komorce,Dawka,Wylosowana liczba fotonow", String.join(",", w.get(0)));
			assertTrue(w.size() > 1);
			// Row 1 carries the full 3 MeV input; every row names one process, with dx below the 1
			// cm thickness and a deposit between zero and that row's energy.
			assertEquals(3.0, d(w.get(1), 2));
			for (String[] r : w.subList(1, w.size())) {
				assertTrue(List.of("Fotoelektryczny", "Compton", "Kreacja par", "Kreacja triplet").contains(r[0]));
				assertTrue(d(r, 1) < 1 && d(r, 3) >= 0 && d(r, 3) <= d(r, 2) && d(r, 4) >= 0);
			}
		}

		@Test
		void comptonElectronTakesAtMostTheComptonEdge() throws Exception {
			// 0.08 MeV takes the small Compton branch (k < 0.2), 0.2 MeV the large one
			for (String energia : List.of("0.08", "0.2")) {
				int compton = 0;
				// Three runs per energy make a Compton row likely, and the count check keeps the
				// edge assertion from passing vacuously. At 0.2 MeV the photon keeps at least
				// 0.112, so the electron gets at most about 0.088.
				for (int n = 0; n < 3; n++)
					for (String[] r : run(GAMMA, "GAMMA_X", energia, "0.01", "1", "6", "12", "2.2", "0.001")) {
						if (!r[0].equals("Compton"))
							continue;
						compton++;
						double e = d(r, 2);
						// at 180° the photon keeps e / (1 + 2e/0.511), the electron the rest
						assertTrue(d(r, 3) <= e - e / (1 + 2 * e / 0.511) + 1e-12);
					}
				assertTrue(compton > 0);
			}
		}

		@Test
		void everyDrawKeepsTheEnergyWindowsAndTheBalance() throws Exception {
			// Thirty random runs: pair creation needs above 1.022 MeV and triplet above 2.044,
			// each depositing e minus 1.022, and photoelectric absorption deposits everything and
			// must end the file.
			for (int n = 0; n < 30; n++) {
				List<String[]> w = run(GAMMA, "GAMMA_X", "3", "0.01", "1", "82", "207.2", "11.35", "0.001");
				for (int i = 1; i < w.size(); i++) {
					String[] r = w.get(i);
					double e = d(r, 2), zdep = d(r, 3);
					if (r[0].startsWith("Kreacja")) {
						assertTrue(e > (r[0].equals("Kreacja par") ? 1.022 : 2.044));
						assertEquals(e - 1.022, zdep, 1e-9);
					}
					if (r[0].equals("Fotoelektryczny")) {
						assertEquals(e, zdep);
						assertEquals(w.size() - 1, i);
					}
					// the photon goes on with what the row did not deposit
					if (i > 1)
						assertEquals(d(w.get(i - 1), 2) - d(w.get(i - 1), 3), e, 1e-9);
				}
			}
		}
	}

	@Test
	void wrongNumberOfArgumentsPrintsUsageAndComputesNothing() throws Exception {
		Files.deleteIfExists(ALFA);
		Files.deleteIfExists(GAMMA);
		PrintStream out = System.out;
		ByteArrayOutputStream bufor = new ByteArrayOutputStream();
		// Output is captured as UTF-8 because the usage line holds Polish letters, and finally
		// restores System.out even if main throws.
		System.setOut(new PrintStream(bufor, true, "UTF-8"));
		try {
			Main.main(new String[] { "ALFA", "5", "0.0001", "0.01" });
		} finally {
			System.setOut(out);
		}
		String wyjscie = bufor.toString("UTF-8");
		assertTrue(wyjscie.contains("ALFA") && wyjscie.contains("GAMMA_X"));
		assertEquals(1, wyjscie.lines().count());
		assertFalse(Files.exists(ALFA) || Files.exists(GAMMA));
	}
}
