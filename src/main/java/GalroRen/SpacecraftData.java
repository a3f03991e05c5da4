package GalroRen;

import General.DBConnect;
import General.DBUtil;
import General.Geopack;
import General.Interbase;
import General.TimeScale;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * <p/>
 * This class contains all spacecraft position, attitude and ephemeris data.
 * S/C data is picked up from the predicted orbit object or the database, if possible.
 * If not possible from the database, a very simple ellipsoid model is used.
 * <pre>
 * SPACECRAFT COORDINATE SYSTEMS
 * GEI - geocentric equatorial (x towards the vernal equinox, z towards the north, y completing the right-hand system)
 * GEO - x towards the intersection of the equator and Greenwich meridian, z towards the north, y completing the right-hand system
 * GSM - x towards the sun, x-z plane containing the magnetic dipole axis
 * SM  - z as the magnetic dipole axis, x-z plane as the magnetic meridian plane
 * SC              - Spacecraft coordinate system - x = in direction from spacecraft to center of earth,
 *                   z along the orbit normal, y completing the right hand system
 * </pre>
 */
@SuppressWarnings("ConstantDeclaredInAbstractClass")
public class SpacecraftData {
	// Indices of x-, y- and z-axis
	public static final int X_AXIS = 0;
	public static final int Y_AXIS = 1;
	public static final int Z_AXIS = 2;
	public static final double EARTH_ATTRACTION_CONSTANT = 398600; // km^3/sec^2
	public static final double KM_TO_RE = 0.000156956303365143149; // 1/6371.2 km/RE - conversion from distance in km to distance in RE

	//ephemeris data
	public double semiMajorAxis;
	public double eccentricity;
	public double apogee;
	public double perigee;
	public double periapseTimeSec;
	public double semiMinorAxis;
	//current s/c position and velocity
	public double[] position_GEI_km = new double[3];
	public double[] position_GEI_Re = new double[3];
	public double[] velocity_GEI = new double[3];
	public double distanceToEarth_km;
	public double distanceToEarth_Re;
	// orbit period, time on the current orbit and trig functions of nu, auxiliary to calculate s/c position and velocity
	private int orbitPeriod_sec;
	private int timeSpentOnThisOrbit;
	private double cos_nu;
	private double sin_nu;
	/**
	 * Database reads stay off until setOrbitalDataFromDB(true) is called; calculate() also skips
	 * them while the connection is down.
	 */
	private boolean orbitalDataFRomDB = false;
	private boolean useEllipsoidModel = false;
	// Flags to acknowledge if S/C data have been set
	private boolean definitiveKeplerParam = false;
	private boolean definitivePassParam = false;
	private boolean definitivePosition = false;
	private boolean definitiveVelocity = false;
	//ancillary variables
	private double[] position_PQ_km = new double[3];
	private double[] position_PQ_Re = new double[3];
	private double[] velocity_PQ = new double[3];
	public double[] position_EMAP_km = new double[3];
	public double[] position_EMAP_Re = new double[3];
	public double[] position_GEO_km = new double[3];
	public double[] position_GSM_km = new double[3];
	public double[] position_SM_km = new double[3];
	public double[] position_GEOMAP_km = new double[3];
	public double[] position_GEO_Re = new double[3];
	public double[] position_GSM_Re = new double[3];
	public double[] position_SM_Re = new double[3];
	public double[] position_GEOMAP_Re = new double[3];
	//current orbit normal vector
	public double[] orbitNormal_GEI = new double[3];
	public double[] orbitNormal_GEO = new double[3];
	public double[] orbitNormal_GSM = new double[3];
	public double[] orbitNormal_SM = new double[3];
	public double[] orbitNormal_GEOMAP = new double[3];
	//current spin axis vector
	public double[] spinAxis_GEI = new double[3];
	public double[] spinAxis_GEO = new double[3];
	public double[] spinAxis_GSM = new double[3];
	public double[] spinAxis_SM = new double[3];
	public double[] spinAxis_GEOMAP = new double[3];
	//ancillary stuff
	private double[] earthToSunUnitVector_GEI = new double[3];
	private double[] earthToSatUnitVector_GEI = new double[3];
	public double solarZenithAngleAtSat_deg;
	private double ellipseNominator;
	private double c2;
	/**
	 * Written by every bisect() call and read straight after it by calculateNu().
	 */
	private int bisectError;
	// Error codes
	private static final int NO_ROOT_NECESSARILY_IN_INTERVAL = 10;
	private static final int EXCEEDS_MAXIMUM_ITERATIONS = 12;
	private static final int NO_ERROR = 0;
	// data required to transform between GEI and EMAP coordinate systems:
	private double l1, l2, l3;     //cosines of x,y,z of geocentric EMAP axes wrt GEI x-axis
	private double m1, m2, m3;     //cosines of x,y,z of geocentric EMAP axes wrt GEI y-axis
	private double n1, n2, n3;     //cosines of x,y,z of geocentric EMAP axes wrt GEI z-axis
	private double[] dcX = new double[3]; //direction cosines for the x-axis with respect to gei components
	private double[] dcY = new double[3]; //direction cosines for the y-axis with respect to gei components
	private double[] dcZ = new double[3]; //direction cosines for the z-axis with respect to gei components
	private double[] gei = new double[3]; //temporary storage for GEI components

	private RPI_ControlPar cp;
	private PredictedOrbit po;
	private MET met;
	private Geopack geopack;
	private RPIConnect connect;


	public SpacecraftData(RPI_ControlPar cp, Geopack gp) {
		this.cp = cp;
		this.po = cp.getPredictedOrbit();
		this.met = cp.getMet();
		this.geopack = gp;
		this.connect = cp.getConnect();
		// Seeds semiMajorAxis and eccentricity so that a Preface with zero in those fields still
		// leaves a usable orbit.
		setDefaultEphemeris();
	}

	/**
	 * Just in case something goes wrong,
	 * we use a simple Kepler model for the orbit
	 */
	private void setDefaultEphemeris() {
		apogee = 45872.64;  //km
		perigee = 7378.;
		// With these values a = 26625.32 km and e = 45872.64 / 26625.32 - 1 ≈ 0.7229.
		semiMajorAxis = (apogee + perigee) / 2.;
		eccentricity = apogee / semiMajorAxis - 1.;
		// Kepler's third law, T = 2π·sqrt(a³/μ); for a = 26625.32 km this gives roughly 43,240 s,
		// about 12 hours.
		orbitPeriod_sec = (int) Math.round(2 * Math.PI * semiMajorAxis * Math.sqrt(semiMajorAxis) / Math.sqrt(EARTH_ATTRACTION_CONSTANT));
	}

	/**
	 * Calculates the satellite position and ephemeris data.
	 *
	 * @param timeSec   - MET time in seconds.
	 * @param preface - a Preface object
	 */
	@SuppressWarnings("AssignmentToMethodParameter")
	public void calculate(final double timeSec, final Preface preface) {
		//current time UT
		//todo - time calculation is not consistent; better to use METmsec as an argument and everywhere else
		TimeScale time = met.toTimeScaleUT((long) (timeSec * 10));
		//reset definitive flags so that no databases of S/C data
		//are accidentally used from a previous calculation
		definitiveKeplerParam = false;
		definitivePassParam = false;
		definitivePosition = false;
		definitiveVelocity = false;
		// Starts as true and only a full PosVel interpolation clears it, so isEllipsoidModel()
		// reports true whenever the database is not read, even if the predicted orbit gave the
		// position.
		useEllipsoidModel = true;
		// Read the s/c state from the database, if enabled and connected
		if (orbitalDataFRomDB && connect.isConnected()) {
			// Runs before the Preface fallback because it writes preface.periapseMet,
			// semiMajorAxis and eccentricity, which that fallback reads.
			getOrbitalParametersFromDB(time, preface);
		}
		// Initialize and calculate all required parameters.
		// Use the Preface parameters if no definitive orbital parameters were found,
		// and set up the ellipsoid model whenever no definitive velocity was found
		if (!definitiveKeplerParam || !definitiveVelocity) {
			//calculate the semi-major axis if supplied
			if (!definitiveKeplerParam && preface.semiMajorAxis != 0) semiMajorAxis = preface.semiMajorAxis;
			//calculate the eccentricity
			if (!definitiveKeplerParam && preface.eccentricity != 0) eccentricity = preface.getEccentricity();
			// A zero in the Preface keeps the value from the previous call or the default. c2,
			// ellipseNominator and timeSpentOnThisOrbit are set only in this branch, and the
			// ellipsoid model reads them.
			perigee = semiMajorAxis * (1. - eccentricity);
			apogee = semiMajorAxis * (1. + eccentricity);
			// c2 = sqrt(a³/μ) = T / 2π, in seconds per radian; the default orbit gives about 6881
			// s. Multiplying the mean anomaly by it turns Kepler's equation into seconds.
			c2 = Math.sqrt(semiMajorAxis * semiMajorAxis * semiMajorAxis / EARTH_ATTRACTION_CONSTANT);
			// Semi-minor axis b = sqrt(rp·ra) = a·sqrt(1 - e²).
			semiMinorAxis = Math.sqrt(perigee * apogee);
			//use time only to calculate nu (no orbital or aliasing effects)
			periapseTimeSec = preface.periapseMet / 10.;
			//period in seconds will be used to calculate orbital effects (such as angle between s/c and sun if desired)
			orbitPeriod_sec = (int) Math.round(2 * Math.PI * semiMajorAxis * Math.sqrt(semiMajorAxis) / Math.sqrt(EARTH_ATTRACTION_CONSTANT));
			//time spent on this orbit, recalculated once per frame
			//make sure time is greater than perigee time. if it isn't, subtract one orbit from perigee time
			while (timeSec < periapseTimeSec) {
				// Steps the periapse back a whole period at a time until it is not after timeSec,
				// because Java % keeps the sign of the dividend. With timeSec = 1000, periapse
				// 50000 and T = 43236, the loop gives -36472 and the time on this orbit is 37472
				// s.
				periapseTimeSec -= orbitPeriod_sec;
			}
			// The cast truncates to whole seconds.
			timeSpentOnThisOrbit = (int) ((timeSec - periapseTimeSec) % orbitPeriod_sec);
			// Semi-latus rectum p = a(1 - e²); the default orbit gives about 12711.5 km.
			ellipseNominator = semiMajorAxis * (1. - eccentricity * eccentricity);
		}
		// Set the position from the predicted orbit
		if (!definitivePosition && po.dataExist(time)) {
			// The predicted orbit is consulted only when the database gave no position. Columns
			// 19–21 are copied into the GEI position even when column 22 is not positive; only
			// definitivePosition depends on it.
			definitivePosition = po.getDoubleValue(time, 22) > 0.;
			position_GEI_km[0] = po.getDoubleValue(time, 19);
			position_GEI_km[1] = po.getDoubleValue(time, 20);
			position_GEI_km[2] = po.getDoubleValue(time, 21);
		}
		// Try to get velocity from ellipsoid model
		if (!definitiveVelocity) {
			// First find position and velocity using the ellipsoid parameters
			if (!definitivePosition) {
				// Results land in the PQ (orbital-plane) arrays, not in position_GEI_km.
				findPositionAndVelocityUsingEllipsoidModel();
			} else {
				// Position is OK, now find velocity from ellipsoid model
				findVelocityUsingEllipsoidModel();
			} // End of if (!definitivePosition)
			//    Note: velocity is already in (km/sec)
			//    position in EMAP x-y plane is 90 deg counterclockwise from satellite PQ x-y plane
			// The component in the z-direction is 0.
			position_EMAP_km[0] = position_PQ_km[1];
			// (x, y) → (y, -x); perigee at PQ (7378, 0, 0) becomes EMAP (0, -7378, 0). This is the
			// same axis swap as in setGeiToEmapCoordinateTransformConstants().
			position_EMAP_km[1] = -position_PQ_km[0];
			position_EMAP_km[2] = 0.d;
			// Scale vectors to units of RE
			Geopack.scaleVector(position_PQ_km, KM_TO_RE, position_PQ_Re);
		} // End of if (!definitiveVelocity)
		// Calculate transformation matrices for coordinate systems
		setGeiToEmapCoordinateTransformConstants(preface.eulerTheta(), preface.eulerPsi(), preface.eulerPhi());
		// When predicted-orbit data exist, the EMAP position is recomputed from GEI, replacing the
		// PQ-derived value above.
		if (po.dataExist(time)) {
			// Calculate Emap coordinate components starting with GEI components
			GeiToEmap(position_GEI_km, position_EMAP_km);
			// In the EMAP model, the z component is 0, because the z-axis of the S/C coordinate system lies in the Emap x-y plane.
			position_EMAP_km[2] = 0.;
		}
		// Convert to RE
		Geopack.scaleVector(position_EMAP_km, KM_TO_RE, position_EMAP_Re);
		//calculate radial distance to center of earth both in RE and km
		distanceToEarth_km = Math.sqrt(position_GEI_km[0] * position_GEI_km[0] + position_GEI_km[1] * position_GEI_km[1] + position_GEI_km[2] * position_GEI_km[2]);
		// 6371.2 km is the same Earth radius that KM_TO_RE is the reciprocal of.
		distanceToEarth_Re = distanceToEarth_km / 6371.2;
		//transform positions to all coordinate systems from GEI
		geopack.GeiToGeo(position_GEI_km, position_GEO_km);
		geopack.GeoToGsm(position_GEO_km, position_GSM_km);
		geopack.GsmToSm(position_GSM_km, position_SM_km);
		geopack.GeiToGeomap(position_GEI_km, position_GEOMAP_km);

		Geopack.scaleVector(position_GEI_km, KM_TO_RE, position_GEI_Re);
		Geopack.scaleVector(position_GEO_km, KM_TO_RE, position_GEO_Re);
		Geopack.scaleVector(position_GSM_km, KM_TO_RE, position_GSM_Re);
		Geopack.scaleVector(position_SM_km, KM_TO_RE, position_SM_Re);
		// GEOMAP is [latitude, longitude, r]: only r is a distance
		position_GEOMAP_Re[0] = position_GEOMAP_km[0];
		position_GEOMAP_Re[1] = position_GEOMAP_km[1];
		position_GEOMAP_Re[2] = position_GEOMAP_km[2] * KM_TO_RE;
		// Get unit vector from Earth to Sun in GEI
		geopack.sunGEI(earthToSunUnitVector_GEI);
		// Calculate unit vector from Earth to Sat in GEI and the angle between the vectors
		earthToSatUnitVector_GEI[0] = position_GEI_km[0] / distanceToEarth_km;
		earthToSatUnitVector_GEI[1] = position_GEI_km[1] / distanceToEarth_km;
		earthToSatUnitVector_GEI[2] = position_GEI_km[2] / distanceToEarth_km;
		// Calculate the angle between the vectors Earth-Sun and Earth-Sat
		solarZenithAngleAtSat_deg = Math.toDegrees(Math.acos(earthToSunUnitVector_GEI[X_AXIS] * earthToSatUnitVector_GEI[X_AXIS]
																 + earthToSunUnitVector_GEI[Y_AXIS] * earthToSatUnitVector_GEI[Y_AXIS]
																 + earthToSunUnitVector_GEI[Z_AXIS] * earthToSatUnitVector_GEI[Z_AXIS]));
	} //end of calculate()

	/**
	 * Get actual spacecraft orbital parameters from the data base
	 *
	 * @param startTime - start time UT
	 * @param pref      - a preface object
	 */
	private void getOrbitalParametersFromDB(final TimeScale startTime, final Preface pref) {
		// The three reads are independent. A failure in one leaves the flags set by earlier reads
		// true and its own flags false. The exception is printed and not rethrown.
		try {
			getOrbitalParamFromDB(startTime, pref);
			getPassParamFromDB(startTime, pref);
			getPosVelFromDB(startTime);
		} catch (SQLException e) {
			System.out.println("MET: error in reading OrbitalParameter Information");
			System.out.println(DBUtil.getAllSQLExceptions(e));
			e.printStackTrace();
		}
	}

	/**
	 * Get orbital parameters from the DB
	 *
	 * @param startTime - start time UT
	 * @param pref      - a preface object
	 * @throws SQLException - if error in SQL statement
	 */
	@SuppressWarnings("AssignmentToMethodParameter")
	private void getOrbitalParamFromDB(final TimeScale startTime, final Preface pref) throws SQLException {
		Statement st = null;
		// Used to find the 2 dates: one just before startTime and one just after
		String selectStr = "SELECT SM_Axis, Eccentricity, Inclination, RAAN, Arg_Of_Perig FROM OrbitPar " +
				"WHERE  Time_UT = (SELECT Max(Time_UT) FROM OrbitPar WHERE Time_UT <= '" + startTime.toTimestamp() + "')" +
				" OR  Time_UT = (SELECT Min(Time_UT) FROM OrbitPar WHERE Time_UT >= '" + startTime.toTimestamp() + "') " +
				"ORDER BY Time_UT ";
		// Check the orbital parameters first
		try {
			st = connect.createStatement();
			// Up to two rows bracket startTime in ascending time order, and only the first is
			// used. That is the earlier row, or the later one when startTime precedes every entry.
			ResultSet rs = st.executeQuery(selectStr);
			// There should be max. 2 rows in the query result
			if (rs.next()) {
				// Semi-Major Axis Distance in km.
				semiMajorAxis = rs.getDouble(1);
				// The Preface is updated in its scaled integer form, so the fallback in
				// calculate() sees the database values.
				pref.semiMajorAxis = (int) Math.round(semiMajorAxis);
				// Eccentricity
				eccentricity = rs.getDouble(2);
				// Eccentricity is stored in steps of 0.00003, e.g. 0.7229 / 0.00003 → 24097.
				pref.eccentricity = (int) Math.round(eccentricity / Preface.COSINE_UNIT);
				// Cosine of the Orbital Plane inclination angle wrt Earth's equator
				pref.inclinationAngleCos = (int) Math.round(Math.cos(Math.toRadians(rs.getDouble(3))) / Preface.COSINE_UNIT);
				// Longitude at which the Ascending Node crosses the equator
				pref.ascendingNodeLongitude = (int) Math.round(rs.getDouble(4) / Preface.ANGLE_UNIT);
				// Argument of Perigee
				pref.perigeeArgument = (int) Math.round(rs.getDouble(5) / Preface.ANGLE_UNIT);
				// Perigee distance to center of Earth in km
				perigee = semiMajorAxis * (1. - eccentricity);
				// Apogee distance to center of Earth in  km
				apogee = semiMajorAxis * (1. + eccentricity);
				semiMinorAxis = Math.sqrt(perigee * apogee);
				// Makes calculate() keep these values instead of the Preface ones.
				definitiveKeplerParam = true;
			} // end if (rs.next())
		} finally {
			// Closing the Statement also closes its ResultSet.
			DBConnect.close(st);
		}
	}

	/**
	 * Get pass parameters: perigee time and period.
	 *
	 * @param startTime - UT time stamp
	 * @param pref    - existing preface
	 * @throws SQLException - if error in SQL statement
	 */
	@SuppressWarnings("AssignmentToMethodParameter")
	private void getPassParamFromDB(final TimeScale startTime, final Preface pref) throws SQLException {
		Statement st = null;
		// Used to find the actual perigee
		String selectStr = "SELECT Perigee_UT, CAST(Perigee_UT AS CHAR(24)), Period FROM Pass " +
				"WHERE Perigee_UT = (SELECT Max(Perigee_UT) FROM Pass WHERE Perigee_UT <= '" + startTime.toTimestamp() + "')";
		// Check the pass parameters as well
		try {
			st = connect.createStatement();
			ResultSet rs = st.executeQuery(selectStr);
			if (rs.next()) {
				// Convert the ephemeris Time to MET
				pref.periapseMet = met.utToMET(Interbase.getTimescale(rs, 1, 2));
				// Truncated to whole seconds. calculate() replaces it with the Kepler-law period
				// whenever its Preface branch runs.
				orbitPeriod_sec = (int) rs.getDouble(3);
				definitivePassParam = true;
			}
		} finally {
			DBConnect.close(st);
		}
	}

	/**
	 * Get Position and Velocity from PosVel table.
	 *
	 * @param startTime - start time UT
	 * @throws SQLException SQL exception
	 */
	private void getPosVelFromDB(final TimeScale startTime) throws SQLException {
		Statement st = null;
		// Used to find the 2 dates: one just before startTime and one just after
		String selectStr = "SELECT Time_UT, CAST(Time_UT AS CHAR(24)), X_km, Y_km, Z_km, VX_km_sec, VY_km_sec, VZ_km_sec FROM PosVel " +
				"WHERE Time_UT = (SELECT MAX(Time_UT) FROM PosVel WHERE Time_UT <= '" + startTime.toTimestamp() + "')" +
				" OR  Time_UT = (SELECT MIN(Time_UT) FROM PosVel WHERE Time_UT >= '" + startTime.toTimestamp() + "') " +
				"ORDER BY Time_UT";

		// Read the position and velocity entries around startTime
		try {
			st = connect.createStatement();
			ResultSet rs = st.executeQuery(selectStr);
			double x1;
			double x2;
			double y1;
			double y2;
			double z1;
			double z2;
			double vx1;
			double vy1;
			double vz1;
			double vx2;
			double vy2;
			double vz2;
			TimeScale t1 = null;
			TimeScale t2 = null;
			// there should be only 1 or 2 rows in the query result
			x1 = -1.d;
			y1 = -1.d;
			z1 = -1.d;
			x2 = -1.d;
			y2 = -1.d;
			z2 = -1.d;
			vx1 = -1.d;
			vy1 = -1.d;
			vz1 = -1.d;
			vx2 = -1.d;
			vy2 = -1.d;
			vz2 = -1.d;
			// Cleared here and set again if fewer than two rows come back. A startTime exactly
			// equal to a Time_UT matches both subqueries and returns one row, so the ellipsoid
			// model is used.
			useEllipsoidModel = false;
			if (rs.next()) {
				//previous entry
				t1 = Interbase.getTimescale(rs, 1, 2);
				x1 = rs.getDouble(3);
				y1 = rs.getDouble(4);
				z1 = rs.getDouble(5);
				vx1 = rs.getDouble(6);
				vy1 = rs.getDouble(7);
				vz1 = rs.getDouble(8);
			} else {
				//no entry found, so instead use a simple ephemeris
				useEllipsoidModel = true;
			}
			if (rs.next()) {
				//following entry
				t2 = Interbase.getTimescale(rs, 1, 2);
				x2 = rs.getDouble(3);
				y2 = rs.getDouble(4);
				z2 = rs.getDouble(5);
				vx2 = rs.getDouble(6);
				vy2 = rs.getDouble(7);
				vz2 = rs.getDouble(8);
			} else {
				//no entry found, so instead use a simple ephemeris
				useEllipsoidModel = true;
			}
			// If the two entries are more than 10 seconds apart,
			// force the program to use the ellipsoid model.
			if (!useEllipsoidModel && t2.diffIn(12, t1) > 10.d) {
				// The interpolation is used only across a gap of at most 10 between the bracketing
				// rows.
				useEllipsoidModel = true;
			}
			// Now calculate linear coefficients for interpolation
			if (!useEllipsoidModel) {
				// Fraction of the gap already elapsed. With t1 = 0, t2 = 10 and startTime = 4,
				// coeff = 0.4, so x = 7000 + 10 × 0.4 = 7004. Two rows with the same Time_UT make
				// the divisor zero.
				double coeff = startTime.diffIn(12, t1) / t2.diffIn(12, t1);
				position_GEI_km[X_AXIS] = x1 + (x2 - x1) * coeff;
				position_GEI_km[Y_AXIS] = y1 + (y2 - y1) * coeff;
				position_GEI_km[Z_AXIS] = z1 + (z2 - z1) * coeff;
				Geopack.scaleVector(position_GEI_km, KM_TO_RE, position_GEI_Re);
				velocity_GEI[X_AXIS] = vx1 + (vx2 - vx1) * coeff;
				velocity_GEI[Y_AXIS] = vy1 + (vy2 - vy1) * coeff;
				velocity_GEI[Z_AXIS] = vz1 + (vz2 - vz1) * coeff;
				// Both flags set, so calculate() skips the predicted-orbit step and the ellipsoid
				// model.
				definitivePosition = true;
				definitiveVelocity = true;
			} // end if (!useEllipsoidModel)
		} finally {
			DBConnect.close(st);
		}
	}

	/**
	 * @param value <code>true</code> if Data are read from DB
	 */
	public void setOrbitalDataFromDB(final boolean value) {
		orbitalDataFRomDB = value;
	}

	/**
	 * @return <code>true</code> if orbital and satellite data are read from DB
	 */
	public boolean isOrbitalDataFromDB() {
		return orbitalDataFRomDB;
	}

	/**
	 * Calculate constants for coordinate transform from GEI to the Emap system
	 * from the Euler angles theta, psi and phi.
	 * Also sets the orbit normal and spin axis vectors in all coordinate systems.
	 */
	public void setGeiToEmapCoordinateTransformConstants(final double theta, final double psi, final double phi) {
		// The third row (l3, m3, n3) is the EMAP z-axis in GEI. n3 = cos(theta), so theta is its
		// tilt from the GEI z-axis.
		final double c1 = Math.cos(theta);
		final double c2 = Math.cos(psi);
		final double c3 = Math.cos(phi);
		final double s1 = Math.sin(theta);
		final double s2 = Math.sin(psi);
		final double s3 = Math.sin(phi);
		final double tmp_l1 = c2 * c3 - c1 * s2 * s3;
		final double tmp_m1 = s2 * c3 + c1 * c2 * s3;
		final double tmp_n1 = s1 * s3;
		final double tmp_l2 = -(c2) * s3 - c1 * s2 * c3;
		final double tmp_m2 = -(s2) * s3 + c1 * c2 * c3;
		final double tmp_n2 = s1 * c3;
		final double tmp_l3 = s1 * s2;
		final double tmp_m3 = -s1 * c2;
		final double tmp_n3 = c1;
		// Switch Emap x-axis with y-axis to accommodate definition
		l1 = tmp_l2;
		m1 = tmp_m2;
		n1 = tmp_n2;
		l2 = -tmp_l1;
		m2 = -tmp_m1;
		n2 = -tmp_n1;
		l3 = tmp_l3;
		m3 = tmp_m3;
		n3 = tmp_n3;
		//    The Orbit Normal vector is a constant in the EMAP model - equal to the z-axis unit vector
		orbitNormal_GEI[X_AXIS] = l3;
		orbitNormal_GEI[Y_AXIS] = m3;
		orbitNormal_GEI[Z_AXIS] = n3;
		//calculate cs normal components in other systems
		geopack.GeiToGeo(orbitNormal_GEI, orbitNormal_GEO);
		geopack.GeoToGsm(orbitNormal_GEO, orbitNormal_GSM);
		geopack.GsmToSm(orbitNormal_GSM, orbitNormal_SM);
		geopack.GeiToGeomap(orbitNormal_GEI, orbitNormal_GEOMAP);
		//The Spin Axis vector is also a constant - equal to the -z-axis unit vector
		//calculate cs negative z-axis components in different systems
		//setup the GEI components first
		spinAxis_GEI[X_AXIS] = -l3;
		spinAxis_GEI[Y_AXIS] = -m3;
		spinAxis_GEI[Z_AXIS] = -n3;
		//calculate cs negative z-axis components in other systems
		geopack.GeiToGeo(spinAxis_GEI, spinAxis_GEO);
		geopack.GeoToGsm(spinAxis_GEO, spinAxis_GSM);
		geopack.GsmToSm(spinAxis_GSM, spinAxis_SM);
		geopack.GeiToGeomap(spinAxis_GEI, spinAxis_GEOMAP);
	} // end setGeiToEmapCoordinateTransformConstants

	/**
	 * Transform from GEI coordinates to Emap coordinates.
	 * Call setGeiToEmapCoordinateTransformConstants() before calling this method!
	 * <pre>
	 * The transformation equations are:
	 *
	 * uX = l1 ugX + m1 ugY + n1 ugZ
	 * uY = l2 ugX + m2 ugY + n2 ugZ
	 * uZ = l3 ugX + m3 ugY + n3 ugZ
	 *
	 * where uX, uY and uZ are unit vectors along the Emap axes, and
	 *         ugX, ugY and ugZ are unit vectors along the GEI axes.
	 * </pre>
	 *
	 * @param gei  The vector components in GEI coordinates
	 * @param emap The computed vector components in Emap coordinates
	 */
	public void GeiToEmap(final double[] gei, final double[] emap) {
		//calculate components in the EMAP coordinate system
		emap[X_AXIS] = gei[X_AXIS] * l1 + gei[Y_AXIS] * m1 + gei[Z_AXIS] * n1;
		// Each row is applied as a dot product. A unit vector therefore stays a unit vector,
		// because the rows are orthonormal.
		emap[Y_AXIS] = gei[X_AXIS] * l2 + gei[Y_AXIS] * m2 + gei[Z_AXIS] * n2;
		emap[Z_AXIS] = gei[X_AXIS] * l3 + gei[Y_AXIS] * m3 + gei[Z_AXIS] * n3;
	}

	/**
	 * Calculate the angle between the EMAP X-axis and the Sun.
	 * <p/>
	 * The Sun is in GEI coordinates.
	 * The angle between the Sun and the EMAP x-axis is calculated from the angle in the EMAP x/y plane.
	 * This angle including vector direction is given by Atan(y/x).
	 * Positive angles go from 0 to +PI, negative angles go from 0 to -PI
	 *
	 * @param sunPos_GEI GEI components (in RE units) of the Sun direction as view from Earth (= direction of the sunlight)
	 */
	public double angleToSunX_EMAP(final double[] sunPos_GEI) {
		double[] sunPos_Emap = new double[3];
		GeiToEmap(sunPos_GEI, sunPos_Emap);
		// atan2 returns a value in (-π, π], so quadrant and sign are kept.
		return Math.atan2(sunPos_Emap[Y_AXIS], sunPos_Emap[X_AXIS]);
	}// end of angleToSunX_EMAP()

	/**
	 * Calculate the angle between the Spacecraft Orbit Pole (> Emap Z axis) and the Sun.
	 *
	 * @param sunPos_GEI GEI components (in RE units) of the Sun direction as view from Earth (= direction of the sunlight)
	 */
	public double angleToSunZ_EMAP(final double[] sunPos_GEI) {
		// The dot product with the EMAP z-axis; the result lies in [0, π]. The input must be a
		// unit vector: acos gives NaN outside [-1, 1].
		return Math.acos(sunPos_GEI[X_AXIS] * l3 + sunPos_GEI[Y_AXIS] * m3 + sunPos_GEI[Z_AXIS] * n3);
	}


	/**
	 * Finds velocity vector using an ellipsoid model of the orbit. No vector rotations and definitive flags
	 * are set.
	 * <p/>
	 *
	 * @see #calculateNu()
	 */
	private void findVelocityUsingEllipsoidModel() {
		calculateNu();
		// PQ velocity v = sqrt(μ/p)·(-sin ν, e + cos ν). At perigee on the default orbit, v_y =
		// 5.600 × 1.7229 ≈ 9.65 km/s, which agrees with vis-viva.
		velocity_PQ[X_AXIS] = Math.sqrt(EARTH_ATTRACTION_CONSTANT / ellipseNominator) * -sin_nu;
		velocity_PQ[Y_AXIS] = Math.sqrt(EARTH_ATTRACTION_CONSTANT / ellipseNominator) * (eccentricity + cos_nu);
		velocity_PQ[Z_AXIS] = 0.d;
	}

	/**
	 * Finds position and velocity vectors using an ellipsoid model of the orbit.
	 * No vector rotations and definitive flags are set.
	 *
	 * @see #calculateNu()
	 */
	private void findPositionAndVelocityUsingEllipsoidModel() {
		// setup auxiliary quantities
		calculateNu();
		// Conic equation r = p / (1 + e·cos ν). At ν = 0 on the default orbit, 12711.5 / 1.7229 ≈
		// 7378 km, the perigee.
		double r = ellipseNominator / (1.d + eccentricity * cos_nu);
		position_PQ_km[X_AXIS] = r * cos_nu;
		position_PQ_km[Y_AXIS] = r * sin_nu;
		position_PQ_km[Z_AXIS] = 0.d;
		velocity_PQ[X_AXIS] = Math.sqrt(EARTH_ATTRACTION_CONSTANT / ellipseNominator) * -sin_nu;
		velocity_PQ[Y_AXIS] = Math.sqrt(EARTH_ATTRACTION_CONSTANT / ellipseNominator) * (eccentricity + cos_nu);
		velocity_PQ[Z_AXIS] = 0.d;
	}

	/**
	 * Calculates sine and cosine of the true anomaly nu for the time spent on this orbit.
	 */
	private void calculateNu() {
		// to find position, calculate nu . . .  measured ccw in the s/c orbital plane from perigee . . .
		double bigE = bisect(-2.d * eccentricity, 2 * timeSpentOnThisOrbit / c2 + eccentricity, 0.000001d, 0.0001d, 50);
		// On failure bisect() returns 0, so E = 0 and the position falls at perigee; only a
		// warning is printed. The bracket works because E - e·sin E lies within e of E, so f(-2e)
		// < 0 and f(2M + e) ≥ 0 with M = t / c2.
		if (bisectError != NO_ERROR) System.out.println("*** WARNING *** non-convergence of orbit calculations\n");
		// . . . call bisect to get big E, the eccentric anomaly; then calculate true anomaly, nu
		double cos_bigE = Math.cos(bigE);
		// cos ν = (cos E - e) / (1 - e·cos E). Since acos gives [0, π], E > π is mapped to the
		// outgoing half with negative ν. For E = π/2 and e = 0.7229, ν ≈ 136.3°.
		double nu = Math.acos((eccentricity - cos_bigE) / (eccentricity * cos_bigE - 1.d));
		if (bigE > Math.PI) nu = -nu;
		sin_nu = Math.sin(nu);
		cos_nu = Math.cos(nu);
	}

	/**
	 * Function of big E for root-finding.
	 */
	private double f_of_bigE(final double bigE) {
		// Kepler's equation in seconds: zero when c2·(E - e·sin E) equals the time since perigee.
		return c2 * (bigE - eccentricity * Math.sin(bigE)) - timeSpentOnThisOrbit;
	}

	/**
	 * Finds a root of f_of_bigE on the interval (x1,x2) by bisection.
	 *
	 * @param x1 - lower end of the interval
	 * @param x2 - upper end of the interval
	 * @param x_epsilon - desired tolerance in argument
	 * @param y_epsilon - desired tolerance in function value
	 * @param maximumIterations - maximum number of iterations to allow
	 * @return The root, or 0 if the interval does not enclose a root or the iterations were exceeded
	 */
	private double bisect(double x1, double x2, final double x_epsilon, final double y_epsilon, final int maximumIterations) {
		int iteration_number = 0;
		double y1 = f_of_bigE(x1);
		double y2 = f_of_bigE(x2);
		// Endpoints of equal sign do not bracket a root. A zero at an endpoint gives a product of
		// 0 and passes.
		if (y1 * y2 > 0.d) {
			//x1 and x2 don't enclose solution;
			bisectError = NO_ROOT_NECESSARILY_IN_INTERVAL;
			return 0.d;
		}
		double x_mid, y_mid;
		do {
			x_mid = (x1 + x2) / 2.d;
			y_mid = f_of_bigE(x_mid);
			// Keeps the half whose endpoints still differ in sign.
			if (y1 * y_mid < 0.d) {
				//revise interval to [x1, x_mid];
				x2 = x_mid;
				y2 = y_mid;
			} else {
				//revise interval to [x_mid, x2];
				x1 = x_mid;
				y1 = y_mid;
			} // end if (y1*y_mid < 0)
			iteration_number++;
			// keep going till function or abscissa tolerance is reached
		} while (Math.abs(x2 - x1) >= x_epsilon && Math.abs(y_mid) >= y_epsilon && iteration_number <= maximumIterations);
		// Double-check that there's no non-convergence
		// (maximum iterations reached with at least one of the two errors exceeding its limit).
		if (iteration_number > maximumIterations) {
			// The loop runs at most maximumIterations + 1 times. Ending on that count is treated
			// as failure even if the last midpoint was close.
			bisectError = EXCEEDS_MAXIMUM_ITERATIONS;
			return 0.d;
		} else {
			bisectError = NO_ERROR;
			return x_mid;
		}
	} // end bisect(...)

	/**
	 * @return <code>true</code> if an ellipsoid model is used
	 */
	public boolean isEllipsoidModel() {
		return useEllipsoidModel;
	}

	/**
	 * Check the current orbital parameters. If <code>true</code>, then the Orbit par table has been read from the Data Base.
	 */
	public boolean isDefinitiveOrbitalParam() {
		return definitiveKeplerParam;
	}

	/**
	 * Check the current pass parameters. If <code>true</code>, then the Pass par table has been read from the Data Base.
	 */
	public boolean isDefinitivePassParam() {
		return definitivePassParam;
	}


	/**
	 * Check the current spacecraft position. If <code>true</code>, then a definitive position has been found.
	 */
	public boolean isDefinitivePosition() {
		return definitivePosition;
	}

	/**
	 * Check the current spacecraft velocity. If <code>true</code>, then the PosVel table has been read from the Data Base.
	 */
	public boolean isDefinitiveVelocity() {
		return definitiveVelocity;
	}

	/**
	 * Function for coordinate transforms between SC and GEI coordinate systems.
	 * SC coordinates are referenced to the Earth's center of mass, and are rotated with respect to GEI
	 * so that the vector to the Earth is along the X axis:
	 *
	 * <pre>
	 * dcX  =  direction cosines for the x-axis with respect to gei components (0,1,2).
	 * dcY  =  direction cosines for the y-axis with respect to gei components (0,1,2).
	 * dcZ  =  direction cosines for the z-axis with respect to gei components (0,1,2).
	 * </pre>
	 */
	public void setupSpacecraftCoordinates() {
		// calculate the unit vector in the z DIRECTION (along orbit normal)
		dcZ[X_AXIS] = orbitNormal_GEI[X_AXIS];
		dcZ[Y_AXIS] = orbitNormal_GEI[Y_AXIS];
		dcZ[Z_AXIS] = orbitNormal_GEI[Z_AXIS];
		// calculate the unit vector in the x-direction (from s/c towards the Earth)
		dcX[X_AXIS] = -position_GEI_km[X_AXIS] / distanceToEarth_km;
		dcX[Y_AXIS] = -position_GEI_km[Y_AXIS] / distanceToEarth_km;
		dcX[Z_AXIS] = -position_GEI_km[Z_AXIS] / distanceToEarth_km;
		// y axis - use Cross product
		Geopack.crossp(dcZ, dcX, dcY);
	} // end SetupSpacecraftCoordinates()

	/**
	 * Convert a vector from spacecraft rotation system to gei at the spin frequency.
	 */
	@SuppressWarnings("SuspiciousNameCombination")
	public void scToGeiRotate(final double[] sc, final double[] gsm) {
		//setup to x-direction for the spin axis
		gei[X_AXIS] = sc[X_AXIS] * dcX[X_AXIS] + sc[Y_AXIS] * dcY[X_AXIS] + sc[Z_AXIS] * dcZ[X_AXIS];
		gei[Y_AXIS] = sc[X_AXIS] * dcX[Y_AXIS] + sc[Y_AXIS] * dcY[Y_AXIS] + sc[Z_AXIS] * dcZ[Y_AXIS];
		gei[Z_AXIS] = sc[X_AXIS] * dcX[Z_AXIS] + sc[Y_AXIS] * dcY[Z_AXIS] + sc[Z_AXIS] * dcZ[Z_AXIS];
		System.arraycopy(gei, 0, gsm, 0, 3);
	}

	/**
	 * Convert a vector from SC coordinates to GSM coordinates.
	 */

	public void scToGsm(final double[] sc, final double[] gsm) {
		// This local array leaves the gei scratch field untouched.
		double[] gei = new double[3];
		scToGei(sc, gei);
		geopack.GeiToGsm(gei, gsm);
	}

	/**
	 * Convert a vector from SC coordinates to GEI coordinates.
	 */
	public void scToGei(final double[] sc, final double[] gei) {
		// Moves the origin from the spacecraft to Earth's centre, in km, then rotates with the
		// direction cosines as columns. SC (distanceToEarth_km, 0, 0) maps to the GEI origin.
		final double xp = sc[X_AXIS] - distanceToEarth_km;
		gei[X_AXIS] = xp * dcX[X_AXIS] + sc[Y_AXIS] * dcY[X_AXIS] + sc[Z_AXIS] * dcZ[X_AXIS];
		gei[Y_AXIS] = xp * dcX[Y_AXIS] + sc[Y_AXIS] * dcY[Y_AXIS] + sc[Z_AXIS] * dcZ[Y_AXIS];
		gei[Z_AXIS] = xp * dcX[Z_AXIS] + sc[Y_AXIS] * dcY[Z_AXIS] + sc[Z_AXIS] * dcZ[Z_AXIS];

	}

	/**
	 * Convert a vector from GSM coordinates to SC coordinates.
	 */
	public void gsmToSc(final double[] gsm, final double[] sc) {
		double[] gei = new double[3];
		geopack.GsmToGei(gsm, gei);
		geiToSc(gei, sc);
	}

	/**
	 * Rotate a vector from GSM coordinates into the SC axes, without shifting the origin.
	 */
	public void gsmToScRotate(final double[] gsm, final double[] sc) {
		// Rotation only, for directions such as field vectors, where an origin shift would be
		// meaningless.
		double[] gei = new double[3];
		geopack.GsmToGei(gsm, gei);
		geiToScRotate(gei, sc);
	}


	/**
	 * Rotates with the direction cosines as rows, then shifts the origin along SC x. The GEI
	 * origin maps to (distanceToEarth_Re, 0, 0).
	 */
	public void geiToSc(final double[] gei, final double[] sc) {
		sc[X_AXIS] = gei[X_AXIS] * dcX[X_AXIS] + gei[Y_AXIS] * dcX[Y_AXIS] + gei[Z_AXIS] * dcX[Z_AXIS];
		sc[Y_AXIS] = gei[X_AXIS] * dcY[X_AXIS] + gei[Y_AXIS] * dcY[Y_AXIS] + gei[Z_AXIS] * dcY[Z_AXIS];
		sc[Z_AXIS] = gei[X_AXIS] * dcZ[X_AXIS] + gei[Y_AXIS] * dcZ[Y_AXIS] + gei[Z_AXIS] * dcZ[Z_AXIS];
		sc[X_AXIS] += distanceToEarth_Re;
	}

	/**
	 * Same rotation as geiToSc() with no origin shift.
	 */
	public void geiToScRotate(final double[] gei, final double[] sc) {
		sc[X_AXIS] = gei[X_AXIS] * dcX[X_AXIS] + gei[Y_AXIS] * dcX[Y_AXIS] + gei[Z_AXIS] * dcX[Z_AXIS];
		sc[Y_AXIS] = gei[X_AXIS] * dcY[X_AXIS] + gei[Y_AXIS] * dcY[Y_AXIS] + gei[Z_AXIS] * dcY[Z_AXIS];
		sc[Z_AXIS] = gei[X_AXIS] * dcZ[X_AXIS] + gei[Y_AXIS] * dcZ[Y_AXIS] + gei[Z_AXIS] * dcZ[Z_AXIS];
	}
}
