package GalroRen;

/**
 * Holds tables of order 2 to 9, indexed by fp/fh. Each row is {ratio, value}, with ratios
 * ascending.
 */
public class QnCoefficients {
	
	private double[][] q2;
	private double[][] q3;
	private double[][] q4;
	private double[][] q5;
	private double[][] q6;
	private double[][] q7;
	private double[][] q8;
	private double[][] q9;

	String name;
 
	public QnCoefficients(double[][] q2, double[][] q3, double[][] q4,
			double[][] q5, double[][] q6, double[][] q7, double[][] q8,
			double[][] q9) {
		super();
		// The arrays are stored as given, not copied, so later changes by the caller show up here.
		this.q2 = q2;
		this.q3 = q3;
		this.q4 = q4;
		this.q5 = q5;
		this.q6 = q6;
		this.q7 = q7;
		this.q8 = q8;
		this.q9 = q9;
	}

	/** Interpolates the coefficient table of order n at fp/fh and scales the result by fh.
	 * 	@param n order of the table, 2 to 9
	 * 	@param fp plasma frequency
	 * 	@param fh Electron gyrofrequency frequency
	 * @return fqn, or BernsteinFrequencies.NO_VALUE for an unsupported n
	 */
	protected double get(int n, double fp, double fh){
		double fqn;
		switch(n) {
			case 2:
				// An out-of-table ratio gives interpolate() = -1, so the result is -fh, not
				// NO_VALUE.
				fqn=interpolate(fp/fh, q2)*fh;
				break;
			case 3:
				fqn=interpolate(fp/fh, q3)*fh;
				break;
			case 4:
				fqn=interpolate(fp/fh, q4)*fh;
				break;
			case 5:
				fqn=interpolate(fp/fh, q5)*fh;
				break;
			case 6:
				fqn=interpolate(fp/fh, q6)*fh;
				break;
			case 7:
				fqn=interpolate(fp/fh, q7)*fh;
				break;
			case 8:
				fqn=interpolate(fp/fh, q8)*fh;
				break;
			case 9:
				fqn=interpolate(fp/fh, q9)*fh;
				break;
			default:
				//the fit is not defined for other values of n
				return BernsteinFrequencies.NO_VALUE;
		}
		return fqn;
	}
	
	private double interpolate (double r, double q[][] ){
		int len = q.length;
		int i;
		double result;
		double tan;
		// Ratios outside the first and last table entries return -1.
		if(r < q[0][0]) return -1;
		else if(r > q[len - 1][0]) return -1;
		else {
			// The loop stops at the first ratio >= r. It cannot run past the end because r <= the
			// last ratio. i is 0 only when r equals q[0][0], which the exact-match branch handles.
			for(i = 0; q[i][0] < r; i++){; //find the correct window
			}
			if(q[i][0] == r) result = q[i][1];
			else {
				tan = (q[i][1] - q[i-1][1])/(q[i][0] - q[i-1][0]);
				// With rows (1, 2) and (2, 4), r=1.5 gives 3.
				result = q[i-1][1] + tan*(r - q[i-1][0]);
			}
		}
		return result;
	}

/**
 * @param name the name to set
 */
public void setName(String name) {
	// name stays null until set.
	this.name = name;
}

/**
 * @return the name
 */
public String getName() {
	return name;
}
	
}
