package GalroRen;

/** Stand-in for the Kappa 3.0 coefficient tables, whose numbers can't be had here: the
    Kappa 2.0 and Kappa 5.0 tables interpolated linearly in kappa. */
class K3p0 extends QnCoefficients
{
    /** Interpolates row by row: a + (b - a) * w for the values of two tables of one layout. */
    static double[][] mix(double[][] a, double[][] b, double w)
    {
        double[][] t = new double[a.length][];
        for (int i = 0; i < a.length; i++)
            t[i] = new double[] {a[i][0], a[i][1] + (b[i][1] - a[i][1]) * w};
        return t;
    }

    public K3p0()
    {
        this(3.0);
    }

    /** The tables for kappa, interpolated between Kappa 2.0 and Kappa 5.0. */
    K3p0(double kappa)
    {
        super(mix(K2p0.coefficientTable2, K5p0.q2, (kappa - 2.0) / 3.0),
                mix(K2p0.coefficientTable3, K5p0.q3, (kappa - 2.0) / 3.0),
                mix(K2p0.coefficientTable4, K5p0.q4, (kappa - 2.0) / 3.0),
                mix(K2p0.coefficientTable5, K5p0.q5, (kappa - 2.0) / 3.0),
                mix(K2p0.coefficientTable6, K5p0.q6, (kappa - 2.0) / 3.0),
                mix(K2p0.coefficientTable7, K5p0.q7, (kappa - 2.0) / 3.0),
                mix(K2p0.coefficientTable8, K5p0.q8, (kappa - 2.0) / 3.0),
                mix(K2p0.coefficientTable9, K5p0.q9, (kappa - 2.0) / 3.0));
        setName("Kappa " + kappa);
    }
}
